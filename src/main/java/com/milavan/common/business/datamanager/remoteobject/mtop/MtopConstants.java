package com.milavan.common.business.datamanager.remoteobject.mtop;

/**
 * Mtop常量
 * 
 */
public class MtopConstants {
	
	/**
	 * mtop渠道
	 */
	public static final int bizID = 79;
}
