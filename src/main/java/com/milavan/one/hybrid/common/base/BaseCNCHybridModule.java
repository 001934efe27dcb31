package com.milavan.one.hybrid.common.base;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.milavan.one.hybrid.WeexSDKManager;
import com.milavan.one.hybrid.common.utils.Log;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.util.List;

/**
 * A module that answers both Weex pages (its @JSMethod methods) and H5 pages (onH5Event for the
 * actions it lists).
 */
public abstract class BaseCNCHybridModule extends WXModule {
    private static final String TAG = "BaseCNCHybridModule";

    public abstract List<String> geH5PluginActions();

    protected abstract boolean onH5Event(H5Event event, H5BridgeContext bridgeContext);

    protected void handleWeexException(Exception e, JSCallback callback, HybridResponse response) {
        Log.e(TAG, getClass().getSimpleName() + ": " + e);
        sendResultToWeex(callback, response);
    }

    protected void sendResultToWeex(JSCallback callback, HybridResponse response) {
        if (callback != null) {
            callback.invoke(WeexSDKManager.getResponseMap(response));
        }
    }

    protected void sendResultToH5(H5BridgeContext bridgeContext, Object result) {
        if (bridgeContext != null) {
            Object json = JSON.toJSON(result);
            bridgeContext.sendBridgeResult(json instanceof JSONObject ? (JSONObject) json : new JSONObject());
        }
    }

    protected <T> T getObjFromH5Data(H5Event event, Class<T> clazz) {
        if (event == null || event.getParam() == null) {
            return null;
        }
        try {
            return event.getParam().toJavaObject(clazz);
        } catch (Exception e) {
            Log.e(TAG, "bad H5 data: " + e);
            return null;
        }
    }
}
