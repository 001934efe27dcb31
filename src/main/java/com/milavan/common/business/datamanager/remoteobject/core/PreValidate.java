/*
 * Gate checked by BaseHandler.request before preProcess; returning false silently drops the
 * request.
 */
package com.milavan.common.business.datamanager.remoteobject.core;

public interface PreValidate {

    public boolean preValidate(RemoteHandler remoteHandler, RemoteContext context);

}
