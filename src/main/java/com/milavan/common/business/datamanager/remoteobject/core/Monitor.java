/*
 * Receives stage reports for remote requests, tagged by API type and a key; BaseHandler sends
 * REQUEST once a request passes preProcess.
 */
package com.milavan.common.business.datamanager.remoteobject.core;

public interface Monitor {
	
	public static enum Type {
		CLIENT_API, MTOP, TOP, MTOP_SDK
	}
	
	public static enum State {
		REQUEST, DONE, FAILED, NETWORK_ERROR, PROCESS_ERROR
	}
	
	void monitor(Type type, State state, String key, RemoteContext context);
	
}
