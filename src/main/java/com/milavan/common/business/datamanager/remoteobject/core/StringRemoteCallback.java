/*
 * Callback for responses delivered as a string body, keeping SimpleRemoteCallback's failure
 * recording and monitoring.
 */
package com.milavan.common.business.datamanager.remoteobject.core;

import java.util.Map;

public abstract class StringRemoteCallback extends SimpleRemoteCallback {
	
	public abstract void onStringReturn(RemoteContext context, Map<String, Object> headers, String data);
}
