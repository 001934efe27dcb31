/*
 * Plain holder pairing a command byte with the result code byte returned for it.
 */
package com.lanmevia.reader.rfid.bean.receive;

public class ResultBean {
	
	private byte cmd;
	
	private byte resultCode;
	
	public void setCmd(byte cmd) {
		this.cmd = cmd;
	}
	
	public void setResultCode(byte resultCode) {
		this.resultCode = resultCode;
	}
	
	public byte getCmd() {
		return cmd;
	}
	
	public byte getResultCode() {
		return resultCode;
	}
}
