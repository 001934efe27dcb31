/*
 * Groups the common settings and the tag report settings that make up one event configuration.
 */
package com.milavan.rlab.rfid.rpc.nanohttpd.protocols.http.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EventConfig implements Serializable {

	@SerializedName("common")
	private CommonBean common;

	/**
	 * The Java name is tagReport, but Gson maps this field to the JSON key tagInventory.
	 */
	@SerializedName("tagInventory")
	private TagReport tagReport;

	/**
	 * 服务器通用配置
	 */
	public CommonBean getCommon() {
		return common;
	}

	public void setCommon(CommonBean common) {
		this.common = common;
	}

	/**
	 * tag event config
	 */
	public TagReport getTagReport() {
		return tagReport;
	}

	public void setTagReport(TagReport tagInventory) {
		this.tagReport = tagInventory;
	}

}
