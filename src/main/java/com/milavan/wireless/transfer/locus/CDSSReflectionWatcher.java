package com.milavan.wireless.transfer.locus;

import com.milavan.wireless.locus.config.LocusConfig;
import com.milavan.wireless.locus.transfer.ITransferCallback;
import com.milavan.wireless.locus.transfer.ITransferWatcher;
import com.milavan.wireless.locus.util.ApplicationUtil;
import com.milavan.wireless.locus.util.LogUtil;
import com.milavan.wireless.reflection.BaseInvocationHandler;
import com.milavan.wireless.reflection.ReflectionUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Uploads Locus data as CDSS requests on the Locus topic, reaching CDSS by reflection so Locus
 * runs without it. The request id is the upload's unique id.
 */
public class CDSSReflectionWatcher implements ITransferWatcher {

    private static final String TAG = "CDSSReflectionWatcher";
    private static final String CDSS = "com.milavan.wireless.cdss.CDSS";
    private static final String CDSS_CONTEXT = "com.milavan.wireless.cdss.CDSSContext";
    private static final String RESPONSE_LISTENER = "com.milavan.wireless.cdss.core.listener.ChannelResponseListener";

    private volatile ITransferCallback callback;
    private final Map<String, String> bizCodes = new ConcurrentHashMap<>();
    private ResponseHandler responseHandler;

    public CDSSReflectionWatcher() {
    }

    @Override
    public synchronized void init() {
        if (responseHandler == null) {
            responseHandler = new ResponseHandler(this);
        }
    }

    @Override
    public String getUserId() {
        ReflectionUtil.Result result = ReflectionUtil.getStaticFieldValue(CDSS_CONTEXT, "userId");
        return result.isSuccess() ? (String) result.getObjResult() : null;
    }

    @Override
    public void setCallback(ITransferCallback callback) {
        this.callback = callback;
    }

    @Override
    public void notifyUpload(String uniqueId, String trackEnumValue, String content) {
        init();
        String topic = LocusConfig.getTopic(ApplicationUtil.getApplication());
        bizCodes.put(uniqueId, trackEnumValue);
        ReflectionUtil.Result result = ReflectionUtil.exeStaticMethod(CDSS, "addChannelResponseListener",
                new Object[]{topic, responseHandler.getProxyObject()}, new Class[]{String.class, responseHandler.getProxyClass()});
        if (result.isSuccess()) {
            result = ReflectionUtil.exeStaticMethod(CDSS, "request", new Object[]{topic, content, uniqueId},
                    new Class[]{String.class, String.class, String.class});
        }
        if (!result.isSuccess()) {
            LogUtil.e(TAG, "upload by cdss fail: " + result.getErrorMessage());
            onFail(null, String.valueOf(result.getErrorCode()), uniqueId, result.getErrorMessage());
        }
    }

    @Override
    public boolean isValid() {
        return ReflectionUtil.getClassByName(CDSS).isSuccess();
    }

    void onSuccess(String topic, String requestId, String data) {
        String bizCode = bizCodes.remove(requestId);
        ITransferCallback cb = callback;
        if (cb != null) {
            cb.onSuccess(bizCode, requestId, data);
        }
    }

    void onFail(String topic, String errCode, String requestId, String data) {
        String bizCode = bizCodes.remove(requestId);
        ITransferCallback cb = callback;
        if (cb != null) {
            cb.onFail(bizCode, requestId, errCode, data);
        }
    }

    /**
     * Stands for CDSS's ChannelResponseListener; the proxy calls these methods by name.
     */
    public static class ResponseHandler extends BaseInvocationHandler {
        private final CDSSReflectionWatcher watcher;

        ResponseHandler(CDSSReflectionWatcher watcher) {
            super(RESPONSE_LISTENER);
            this.watcher = watcher;
        }

        public void onSuccess(String topic, String requestId, String data) {
            watcher.onSuccess(topic, requestId, data);
        }

        public void onFail(String topic, String errCode, String requestId, String data) {
            watcher.onFail(topic, errCode, requestId, data);
        }
    }
}
