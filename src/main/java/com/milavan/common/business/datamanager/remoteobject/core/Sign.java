/*
 * Computes a signature string for a request context over data of type D.
 */
package com.milavan.common.business.datamanager.remoteobject.core;

public interface Sign<D, I, P, C extends RemoteCallback> {
	
	String sign(RemoteContext<I, P, C> context, D data);
	
}
