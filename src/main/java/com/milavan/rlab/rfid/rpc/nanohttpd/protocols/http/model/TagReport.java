package com.milavan.rlab.rfid.rpc.nanohttpd.protocols.http.model;

import java.io.Serializable;

/**
 * Which fields a tag inventory report carries, and how tags are reported.
 */
public class TagReport implements Serializable {
	private InventorySetting.SwitchEnum epc;
	private InventorySetting.SwitchEnum antennaPort;
	private InventorySetting.SwitchEnum epcHex;
	private InventorySetting.SwitchEnum frequency;
	private InventorySetting.SwitchEnum lastSeenTime;
	private InventorySetting.SwitchEnum pc;
	private InventorySetting.SwitchEnum peakRssiCdbm;
	private InventorySetting.SwitchEnum phaseAngle;
	private InventorySetting.SwitchEnum tid;
	private InventorySetting.SwitchEnum tidHex;
	private InventorySetting.SwitchEnum transmitPowerCdbm;
	private TagReportingBean tagReporting;

	public InventorySetting.SwitchEnum getEpc() {
		return epc;
	}

	public void setEpc(InventorySetting.SwitchEnum epc) {
		this.epc = epc;
	}

	public InventorySetting.SwitchEnum getAntennaPort() {
		return antennaPort;
	}

	public void setAntennaPort(InventorySetting.SwitchEnum antennaPort) {
		this.antennaPort = antennaPort;
	}

	public InventorySetting.SwitchEnum getEpcHex() {
		return epcHex;
	}

	public void setEpcHex(InventorySetting.SwitchEnum epcHex) {
		this.epcHex = epcHex;
	}

	public InventorySetting.SwitchEnum getFrequency() {
		return frequency;
	}

	public void setFrequency(InventorySetting.SwitchEnum frequency) {
		this.frequency = frequency;
	}

	public InventorySetting.SwitchEnum getLastSeenTime() {
		return lastSeenTime;
	}

	public void setLastSeenTime(InventorySetting.SwitchEnum lastSeenTime) {
		this.lastSeenTime = lastSeenTime;
	}

	public InventorySetting.SwitchEnum getPc() {
		return pc;
	}

	public void setPc(InventorySetting.SwitchEnum pc) {
		this.pc = pc;
	}

	public InventorySetting.SwitchEnum getPeakRssiCdbm() {
		return peakRssiCdbm;
	}

	public void setPeakRssiCdbm(InventorySetting.SwitchEnum peakRssiCdbm) {
		this.peakRssiCdbm = peakRssiCdbm;
	}

	public InventorySetting.SwitchEnum getPhaseAngle() {
		return phaseAngle;
	}

	public void setPhaseAngle(InventorySetting.SwitchEnum phaseAngle) {
		this.phaseAngle = phaseAngle;
	}

	public InventorySetting.SwitchEnum getTid() {
		return tid;
	}

	public void setTid(InventorySetting.SwitchEnum tid) {
		this.tid = tid;
	}

	public InventorySetting.SwitchEnum getTidHex() {
		return tidHex;
	}

	public void setTidHex(InventorySetting.SwitchEnum tidHex) {
		this.tidHex = tidHex;
	}

	public InventorySetting.SwitchEnum getTransmitPowerCdbm() {
		return transmitPowerCdbm;
	}

	public void setTransmitPowerCdbm(InventorySetting.SwitchEnum transmitPowerCdbm) {
		this.transmitPowerCdbm = transmitPowerCdbm;
	}

	public TagReportingBean getTagReporting() {
		return tagReporting;
	}

	public void setTagReporting(TagReportingBean tagReporting) {
		this.tagReporting = tagReporting;
	}
}
