/*
 * Typed variant: subclasses implement onNewMtopReturn, which receives MtopBaseReturn<T>, while the
 * inherited onMtopReturn is overridden to throw UnsupportedOperationException.
 */
package com.milavan.common.business.datamanager.remoteobject.mtop;

import com.milavan.common.business.datamanager.remoteobject.core.RemoteContext;

import java.util.Map;

public abstract class NewMtopRemoteCallback<T> extends MtopRemoteCallback {

    @Override
    public void onMtopReturn(RemoteContext context, Map<String, Object> args, MtopBaseReturn result) {
        throw new UnsupportedOperationException("Please Use onNewMtopReturn");
    }

    public abstract void onNewMtopReturn(RemoteContext context, Map<String, Object> args, MtopBaseReturn<T> result);
}
