package com.milavan.common.business.datamanager.remoteobject.core;

import com.milavan.common.business.datamanager.remoteobject.sync.Sync;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Process-wide holder of device and network identifiers plus a lazily fetched time; RemoteContext
 * takes a copy of the shared instance when it is created.
 */
public class ClientInfo {
	
	private static ClientInfo clientInfo = new ClientInfo();
	private String imei;
	private String imsi;
	private String ttid;
	private String ip;
	private String deviceId;
	private long time;

	private ClientInfo() {
	}

	public static ClientInfo getInstance() {
		return clientInfo;
	}
	
	public long getTime() {
		// Zero means not yet fetched, so the time is read from Sync once and then cached; if Sync
		// returns zero, it is asked again on the next call.
		if (time == 0) {
			time = Sync.getInstance().getDate();
		}
		return time;
	}
	
	public String timeForString() {
		return timeForStringWithFormat("yyyy-MM-dd HH:mm:ss");
	}
	
	public String timeForStringWithFormat(String format) {
		// A new formatter per call avoids sharing a SimpleDateFormat, which is not thread-safe; it
		// formats in the default time zone.
		SimpleDateFormat df = new SimpleDateFormat(format);
    	return df.format(new Date(getTime()));
	}

	public ClientInfo copy() {
		// Copies the identifiers but not the time, so the copy fetches its own time from Sync on
		// its first getTime call.
		ClientInfo clone = new ClientInfo();
		clone.setImei(getImei());
		clone.setImsi(getImsi());
		clone.setTtid(getTtid());
		clone.setDeviceId(getDeviceId());
		clone.setIp(getIp());
		return clone;
	}

	public String getTtid() {
		return ttid;
	}

	public String getImei() {
		return imei;
	}

	public String getImsi() {
		return imsi;
	}

	public String getIp() {
		return ip;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public void setImsi(String imsi) {
		this.imsi = imsi;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public void setTtid(String ttid) {
		this.ttid = ttid;
	}
}
