package com.milavan.rlab.rfid.rpc.nanohttpd.protocols.http.model;

import java.io.Serializable;

/**
 * How tags are grouped and how often they are reported.
 */
public class TagReportingBean implements Serializable {
	private String antennaIdentifier;
	private int reportingIntervalSeconds;
	private int tagCacheSize;
	private String tagIdentifier;

	public String getAntennaIdentifier() {
		return antennaIdentifier;
	}

	public void setAntennaIdentifier(String antennaIdentifier) {
		this.antennaIdentifier = antennaIdentifier;
	}

	public int getReportingIntervalSeconds() {
		return reportingIntervalSeconds;
	}

	public void setReportingIntervalSeconds(int reportingIntervalSeconds) {
		this.reportingIntervalSeconds = reportingIntervalSeconds;
	}

	public int getTagCacheSize() {
		return tagCacheSize;
	}

	public void setTagCacheSize(int tagCacheSize) {
		this.tagCacheSize = tagCacheSize;
	}

	public String getTagIdentifier() {
		return tagIdentifier;
	}

	public void setTagIdentifier(String tagIdentifier) {
		this.tagIdentifier = tagIdentifier;
	}
}
