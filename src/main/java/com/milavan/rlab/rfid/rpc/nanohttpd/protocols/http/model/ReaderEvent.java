package com.milavan.rlab.rfid.rpc.nanohttpd.protocols.http.model;

import java.io.Serializable;

/**
 * One line of the data stream: a timestamp and the tag read.
 */
public class ReaderEvent implements Serializable {
	private String timestamp;
	private TagInventoryEvent tagInventoryEvent;

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public TagInventoryEvent getTagInventoryEvent() {
		return tagInventoryEvent;
	}

	public void setTagInventoryEvent(TagInventoryEvent tagInventoryEvent) {
		this.tagInventoryEvent = tagInventoryEvent;
	}
}
