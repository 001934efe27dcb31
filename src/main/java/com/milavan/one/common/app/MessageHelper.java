/*
 * Looks up a request class by name once and caches it; a failed lookup leaves the cache null, so
 * the next call tries again.
 */
package com.milavan.one.common.app;

public class MessageHelper {

	private static Class messageSendClass;
	
	/**
	 * 通过反射获取消息发送类，找不到时返回null
	 * */
	public static synchronized Class getMessageSendClass(){
		try {
			if(messageSendClass == null){
				messageSendClass = Class.forName("com.milavan.base.network.request.TraceIdRequest");
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return messageSendClass;
	}
}
