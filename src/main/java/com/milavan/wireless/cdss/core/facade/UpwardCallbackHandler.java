package com.milavan.wireless.cdss.core.facade;

import com.milavan.wireless.cdss.data.UpwardRequestResponse;
import com.milavan.wireless.cdss.utils.DoradoLogger;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UpwardCallbackHandler {

    private final List<UpwardCallback> callbacks = new CopyOnWriteArrayList<UpwardCallback>();

    public void addUpwardCallback(UpwardCallback callback) {
        if (callback != null) {
            callbacks.add(callback);
        }
    }

    /**
     * A failing callback does not keep the response from the others.
     */
    public void handlerUpwardCallback(UpwardRequestResponse response) {
        for (UpwardCallback callback : callbacks) {
            try {
                callback.onResponse(response);
            } catch (Exception e) {
                DoradoLogger.e("UPWARD", "upward callback fail", e);
            }
        }
    }
}
