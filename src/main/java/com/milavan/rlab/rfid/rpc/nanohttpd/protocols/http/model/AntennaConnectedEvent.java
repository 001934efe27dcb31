/*
 * Carries the port number of an antenna reported as connected, in a serializable bean with one
 * getter and one setter.
 */
package com.milavan.rlab.rfid.rpc.nanohttpd.protocols.http.model;

import java.io.Serializable;

public class AntennaConnectedEvent implements Serializable {
	private int antennaPort;

	/**
	 * 天线端口号
	 */
	public int getAntennaPort() {
		return antennaPort;
	}

	public void setAntennaPort(int antennaPort) {
		this.antennaPort = antennaPort;
	}

}
