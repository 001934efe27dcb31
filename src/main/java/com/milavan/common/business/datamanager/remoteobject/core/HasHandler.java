/*
 * Implemented by a request's info object so RemoteContext.request can find the handler that runs
 * it.
 */
package com.milavan.common.business.datamanager.remoteobject.core;

public interface HasHandler{
	BaseHandler requestHandler();
}
