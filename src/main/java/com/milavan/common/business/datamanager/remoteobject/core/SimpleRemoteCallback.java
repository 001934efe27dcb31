/*
 * Base callback whose progress methods do nothing and whose cancel only logs, while failures are
 * recorded on the context and reported to monitoring.
 */
package com.milavan.common.business.datamanager.remoteobject.core;

import android.util.Log;

import com.milavan.common.business.datamanager.remoteobject.util.MonitorUtil;

import java.util.Map;

public class SimpleRemoteCallback implements RemoteCallback {
    @Override
    public void downloadProgress(int percent, long done, long total) {

    }

    @Override
    public void uploadProgress(int percent, long done, long total) {

    }

    @Override
    public void onFailed(RemoteContext context, Map<String, Object> headers, Exception exception) {
        Log.d("RemoteObject","SimpleRemoteCallback onFailed() called");
        // Every failure reaching here, including BaseHandler's parameter error and
        // JsonRemoteCallback's parse errors, is reported as NETWORK_ERROR; subclasses can override
        // monitor to change that.
        if (exception != null) {
            context.addErrorMessage(exception);
        }
        //手动标记，网络错误
        monitor(context, Monitor.State.NETWORK_ERROR);
    }
    
    @Override
    public void onCanceled(RemoteContext context, Map<String, Object> headers) {
        Log.d("RemoteObject","SimpleRemoteCallback onCanceled() called");
    }
    
    protected void monitor(RemoteContext context, Monitor.State state) {
    	MonitorUtil.monitor(context, state);
    }
}
