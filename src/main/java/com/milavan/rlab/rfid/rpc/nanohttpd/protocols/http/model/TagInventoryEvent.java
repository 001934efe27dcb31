/*
 * Carries one tag read: the hex EPC plus the antenna port, peak RSSI, frequency, transmit power
 * and phase angle recorded for it. These six are exactly the tag report fields that
 * getDefaultSetting enables.
 */
package com.milavan.rlab.rfid.rpc.nanohttpd.protocols.http.model;

import java.io.Serializable;

public class TagInventoryEvent implements Serializable {
	/**
	 * 标签唯一码,十六进制
	 */
	private String epcHex;

	/**
	 * 天线号
	 */
	private int antennaPort;

	/**
	 * 信号强度
	 */
	private int peakRssiCdbm;

	/**
	 * 频率大小
	 */
	private int frequency;

	/**
	 * 发射功率
	 */
	private int transmitPowerCdbm;

	/**
	 * 相角
	 */
	private double phaseAngle;

	public String getEpcHex() {
		return epcHex;
	}

	public void setEpcHex(String epcHex) {
		this.epcHex = epcHex;
	}

	public int getAntennaPort() {
		return antennaPort;
	}

	public void setAntennaPort(int antennaPort) {
		this.antennaPort = antennaPort;
	}

	public int getPeakRssiCdbm() {
		return peakRssiCdbm;
	}

	public void setPeakRssiCdbm(int peakRssiCdbm) {
		this.peakRssiCdbm = peakRssiCdbm;
	}

	public int getFrequency() {
		return frequency;
	}

	public void setFrequency(int frequency) {
		this.frequency = frequency;
	}

	public int getTransmitPowerCdbm() {
		return transmitPowerCdbm;
	}

	public void setTransmitPowerCdbm(int transmitPowerCdbm) {
		this.transmitPowerCdbm = transmitPowerCdbm;
	}

	/**
	 * phaseAngle is the only double field; the other measurements are ints and stay 0 when unset.
	 */
	public double getPhaseAngle() {
		return phaseAngle;
	}

	public void setPhaseAngle(double phaseAngle) {
		this.phaseAngle = phaseAngle;
	}
}
