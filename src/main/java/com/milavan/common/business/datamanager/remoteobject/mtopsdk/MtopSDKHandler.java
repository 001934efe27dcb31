/*
 * Sends remote calls through the Mtop SDK and turns its events into MtopRemoteCallback calls.
 * preProcess builds an MtopRequest from the context's info and parameter and stores it on the
 * context. process reads that stored request back, so preProcess must succeed first; it then
 * applies handler-wide options (POST, wua, JSON type), attaches a listener and sends
 * asynchronously. The listeners deliver progress, cached and final results on the handler's
 * callback queue, running inline when already on it. The Android context must be set before
 * anything that reaches the Mtop instance, since getMtop returns null without it.
 */
package com.milavan.common.business.datamanager.remoteobject.mtopsdk;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.milavan.common.business.datamanager.remoteobject.core.BaseHandler;
import com.milavan.common.business.datamanager.remoteobject.core.ClientInfo;
import com.milavan.common.business.datamanager.remoteobject.core.HttpResponseInterceptor;
import com.milavan.common.business.datamanager.remoteobject.core.Monitor;
import com.milavan.common.business.datamanager.remoteobject.core.RemoteContext;
import com.milavan.common.business.datamanager.remoteobject.core.RemoteHandler;
import com.milavan.common.business.datamanager.remoteobject.exception.RemoteObjectException;
import com.milavan.common.business.datamanager.remoteobject.mtop.MtopBaseReturn;
import com.milavan.common.business.datamanager.remoteobject.mtop.MtopEnv;
import com.milavan.common.business.datamanager.remoteobject.mtop.MtopInfo;
import com.milavan.common.business.datamanager.remoteobject.mtop.MtopRemoteCallback;
import com.taobao.android.dispatchqueue.DispatchUtil;
import com.taobao.android.dispatchqueue.Queue;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.List;

import mtopsdk.mtop.common.MtopCacheEvent;
import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.common.MtopHeaderEvent;
import mtopsdk.mtop.common.MtopProgressEvent;
import mtopsdk.mtop.domain.EnvModeEnum;
import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.global.SwitchConfig;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.intf.MtopBuilder;

public class MtopSDKHandler<I extends MtopInfo, P, C extends MtopRemoteCallback> extends BaseHandler<I, P, C> implements RemoteHandler<I, P, C> {

    public final static String IS_CACHED_KEY = "isCached";

    /**
     * Lazily created shared handler returned by getMtopSDKDefault and used by EasyMtopSDK and
     * MtopSDKInfo.requestHandler; the synchronized getter keeps it to one instance.
     */
    private static MtopSDKHandler<MtopSDKInfo, Object, MtopRemoteCallback> INSTANCE;

    public static synchronized MtopSDKHandler<MtopSDKInfo, Object, MtopRemoteCallback> getMtopSDKDefault() {
        if (INSTANCE == null) {
            INSTANCE = new MtopSDKHandler<>();
        }
        return INSTANCE;
    }

    /**
     * When true, every request from this handler is sent as POST; otherwise the builder's default
     * method is kept.
     */
    protected boolean post;

    private Context androidContext;

    protected JsonTypeEnum jsonType;

    /**
     * When true, every request uses wua, whatever the per-request flag or wuaApis say.
     */
    protected boolean wua = false;

    /**
     * Entries are matched against api_version strings, so api a.b with version 1.0 must be listed
     * as a.b_1.0.
     */
    protected List<String> wuaApis;

    /**
     * Receives response headers in onHeader; null means headers are ignored.
     */
    protected HttpResponseInterceptor httpResponseInterceptor;

    public MtopSDKHandler() {
        super();
    }

    public MtopSDKHandler(String name) {
        super(name);
    }

    public HttpResponseInterceptor getHttpResponseInterceptor() {
        return httpResponseInterceptor;
    }

    public void setHttpResponseInterceptor(HttpResponseInterceptor httpResponseInterceptor) {
        this.httpResponseInterceptor = httpResponseInterceptor;
    }

    public void initConfig(MtopSDKInitConfig mtopSDKInitConfig) {
        // The Android context is set before setEnv and enableMtopSDKLog, because both throw
        // IllegalArgumentException without it, and env must be non-null since setEnv switches on
        // it. SPDY and the app key index are static, global settings, so they affect every
        // handler. POST and wua are only ever switched on here, and a null JSON type keeps the
        // current one, so false or null values in the config leave earlier settings in place.
        if (!mtopSDKInitConfig.isNeedSPDY()) {
            disableSPDY();
        }

        setAppKeyIndex(mtopSDKInitConfig.getOnlineIdx(), mtopSDKInitConfig.getDailyIdx());

        this.setAndroidContext(mtopSDKInitConfig.getAndroidContext());

        if (mtopSDKInitConfig.isNeedLog()) {
            enableMtopSDKLog();
        }

        this.setEnv(mtopSDKInitConfig.getEnv());

        if (mtopSDKInitConfig.getJsonTypeEnum() != null) {
            this.setJsonType(mtopSDKInitConfig.getJsonTypeEnum());
        }

        if (mtopSDKInitConfig.isNeedPost()) {
            this.setPost(mtopSDKInitConfig.isNeedPost());
        }

        if (mtopSDKInitConfig.isNeedWua()) {
            this.wua = mtopSDKInitConfig.isNeedWua();
        }
    }

    public void setEnv(MtopEnv mtopEnv) {
        Mtop mtop = getMtop();
        // getMtop returns null until setAndroidContext has been called with a non-null context.
        if (mtop == null) {
            throw new IllegalArgumentException("please setAndroidContext first!");
        }
        switch (mtopEnv) {
        case PreRelease:
            mtop.switchEnvMode(EnvModeEnum.PREPARE);
            break;
        case Daily:
            mtop.switchEnvMode(EnvModeEnum.TEST);
            break;
        case Release:
            mtop.switchEnvMode(EnvModeEnum.ONLINE);
            break;
        }
    }

    public void enableMtopSDKLog() {
        Mtop mtop = getMtop();
        if (mtop == null) {
            throw new IllegalArgumentException("please setAndroidContext first!");
        }
        mtop.logSwitch(true);
    }

    public static void setAppKeyIndex(int onlineIdx, int dailyIdx) {
        // Static and global: the indices are set on Mtop itself, not on this handler.
        Mtop.setAppKeyIndex(onlineIdx, dailyIdx);
    }

    public static void disableSPDY() {
        SwitchConfig.getInstance().setGlobalSpdySwitchOpen(false);
    }

    public Context getAndroidContext() {
        return androidContext;
    }

    public void setAndroidContext(Context androidContext) {
        this.androidContext = androidContext;
    }

    public void setPost(boolean post) {
        this.post = post;
    }

    public void setJsonType(JsonTypeEnum jsonType) {
        this.jsonType = jsonType;
    }

    public boolean isWua() {
        return wua;
    }

    public void setWua(boolean wua) {
        this.wua = wua;
    }

    public List<String> getWuaApis() {
        return wuaApis;
    }

    public void setWuaApis(List<String> wuaApis) {
        this.wuaApis = wuaApis;
    }

    public void registerSessionInfo(final String sid, final String ecode, final String userId) {
        final Mtop mtop = getMtop();
        if (mtop != null) {
            // Registration always runs on the main queue; from any other thread the caller blocks
            // until it has finished there. Without an Android context the call does nothing.
            if (DispatchUtil.isMainQueue()) {
                mtop.registerSessionInfo(sid, ecode, userId);
            } else {
                DispatchUtil.getMainQueue().sync(new Runnable() {
                    @Override
                    public void run() {
                        mtop.registerSessionInfo(sid, ecode, userId);
                    }
                });
            }
        }
    }

    public void logout() {
        final Mtop mtop = getMtop();
        if (mtop != null) {
            // Follows the same main-queue rule as registerSessionInfo: it runs synchronously from
            // other threads and does nothing without an Android context.
            if (DispatchUtil.isMainQueue()) {
                mtop.logout();
            } else {
                DispatchUtil.getMainQueue().sync(new Runnable() {
                    @Override
                    public void run() {
                        mtop.logout();
                    }
                });
            }
        }
    }

    @Override
    public String getMonitorKey(RemoteContext<I, P, C> remoteContext) {
        I mtopInfo = remoteContext.getInfo();
        // Builds api_version, for example api a.b and version 1.0 give a.b_1.0; process uses the
        // same format to match wuaApis.
        return String.format("%s_%s", mtopInfo.getApi(), mtopInfo.getVersion());
    }

    @Override
    public Monitor.Type getMonitorType() {
        return Monitor.Type.MTOP_SDK;
    }

    @Override
    public boolean preProcess(RemoteContext<I, P, C> remoteContext) {
        // Fails with false when no Android context is set, because process needs the Mtop
        // instance, which exists only with one.
        if (getAndroidContext() == null) {
            return false;
        }

        MtopRequest request = new MtopRequest();
        request.setApiName(remoteContext.getInfo().getApi());
        request.setVersion(remoteContext.getInfo().getVersion());
        request.setNeedEcode(remoteContext.getInfo().isNeedEcode());
        // A session is always requested; only the ecode requirement follows the info.
        request.setNeedSession(true);

        Object parameter = remoteContext.getParameter();
        // A null parameter leaves the request data unset; otherwise the parameter is serialized to
        // a JSON string with fastjson.
        if (parameter != null) {
            request.setData(JSON.toJSONString(parameter));
        }

        // process casts this back to MtopRequest, so nothing may replace it with another type
        // between the two steps.
        remoteContext.setInternalRequest(request);

        return true;
    }

    private Mtop getMtop() {
        if (this.getAndroidContext() == null) {
            return null;
        } else {
            // Mtop.instance is asked on every call rather than cached, so it always follows the
            // current Android context.
            return Mtop.instance(this.getAndroidContext());
        }

    }

    @Override
    public void process(RemoteContext<I, P, C> remoteContext) {
        I info = remoteContext.getInfo();

        // Both flags start false, so an info that is not an MtopSDKInfo gets no cache listener and
        // no per-request wua.
        boolean isNeedCache = false;
        boolean isNeedWua = false;
        if (info instanceof MtopSDKInfo) {
            MtopSDKInfo mtopSDKInfo = (MtopSDKInfo) info;
            isNeedCache = mtopSDKInfo.isNeedCache();
            isNeedWua = mtopSDKInfo.isNeedWua();
        }

        // Wua ends up on if any of three sources asks for it: the info's own flag, a matching
        // wuaApis entry, or the handler-wide wua field. None of them can turn it off.
        if (wuaApis != null && !wuaApis.isEmpty()) {
            for (String api : getWuaApis()) {
                if (String.format("%s_%s", info.getApi(), info.getVersion()).equals(api)) {
                    isNeedWua = true;
                    break;
                }
            }
        }

        if (wua) {
            isNeedWua = true;
        }

        MtopRequest request = (MtopRequest) remoteContext.getInternalRequest();
        // The ttid comes from the shared ClientInfo and is passed together with the request to
        // build.
        String ttid = ClientInfo.getInstance().getTtid();
        MtopBuilder builder = getMtop().build(request, ttid);

        if (post) {
            builder.reqMethod(MethodEnum.POST);
        }

        if (isNeedWua) {
            builder.useWua();
        }

        if (jsonType != null) {
            builder.setJsonType(jsonType);
        }

        // The cache listener is chosen when the info asks for cache, which MtopSDKInfo does by
        // default; it also reports cached responses through onCached.
        MtopCallback.MtopFinishListener listener = isNeedCache ? new DefaultCallBackWithCache<I, P, C>(remoteContext, httpResponseInterceptor, getCallbackQueue())
            : new DefaultCallBack<I, P, C>(remoteContext, httpResponseInterceptor, getCallbackQueue());

        builder.addListener(listener);

        // Returns at once; results arrive later through the listener.
        builder.asyncRequest();
    }

    /**
     * Adds cache delivery to DefaultCallBack: a cached response goes straight to onStringReturn
     * with isCached true in extra, without onRequestComplete or the error checks.
     */
    public static class DefaultCallBackWithCache<I extends MtopInfo, P, C extends MtopRemoteCallback> extends DefaultCallBack<I, P, C> implements
                                                                                                                                   MtopCallback.MtopCacheListener {

        public DefaultCallBackWithCache(RemoteContext<I, P, C> remoteContext, HttpResponseInterceptor httpResponseInterceptor, Queue callbackQueue) {
            super(remoteContext, httpResponseInterceptor, callbackQueue);
        }

        @Override
        public void onCached(MtopCacheEvent mtopCacheEvent, Object o) {
            if (this.callback != null && this.remoteContext.getCallback() != null) {
                MtopResponse mtopResponse = mtopCacheEvent.getMtopResponse();
                final HashMap extra = new HashMap();
                extra.put(MtopResponse.class.getName(), mtopResponse);
                extra.put(IS_CACHED_KEY, true);
                final byte[] bytedata = convertFromResponse(mtopResponse);

                // Runs inline when already on the callback queue; otherwise it posts
                // asynchronously, so the SDK thread does not wait.
                if (callbackQueue.equals(DispatchUtil.getCurrentQueue())) {
                    callback.onStringReturn(remoteContext, extra, new String(bytedata, Charset.forName("UTF-8")));
                } else {
                    callbackQueue.async(new Runnable() {
                        @Override
                        public void run() {
                            callback.onStringReturn(remoteContext, extra, new String(bytedata, Charset.forName("UTF-8")));
                        }
                    });
                }

            }
        }
    }

    /**
     * Turns one Mtop request's events into MtopRemoteCallback calls for its RemoteContext, posting
     * them to callbackQueue unless it is already running there.
     */
    public static class DefaultCallBack<I extends MtopInfo, P, C extends MtopRemoteCallback> implements MtopCallback.MtopFinishListener,
                                                                                                        MtopCallback.MtopProgressListener, MtopCallback.MtopHeaderListener {

        protected RemoteContext remoteContext;

        protected MtopRemoteCallback callback;

        protected HttpResponseInterceptor httpResponseInterceptor;

        protected Queue callbackQueue;

        public DefaultCallBack(RemoteContext<I, P, C> remoteContext, HttpResponseInterceptor httpResponseInterceptor, Queue callbackQueue) {
            this.remoteContext = remoteContext;
            // The callback is read once here. A context whose callback is cleared later (a
            // cancelled request) gets no delivery.
            this.callback = remoteContext.getCallback();
            this.httpResponseInterceptor = httpResponseInterceptor;
            this.callbackQueue = callbackQueue;
        }

        @Override
        public void onFinished(MtopFinishEvent mtopFinishEvent, Object o) {
            onMtopResponseFinished(mtopFinishEvent.getMtopResponse());
        }

        protected void onMtopResponseFinished(final MtopResponse mtopResponse) {
            // Both the captured callback and the context's current one must be set; cancel clears
            // the latter, which silences a cancelled request here.
            if (this.callback != null && this.remoteContext.getCallback() != null) {
                final HashMap extra = new HashMap();
                extra.put(MtopResponse.class.getName(), mtopResponse);

                // onRequestComplete runs first, on the calling thread rather than callbackQueue,
                // and sees every response, failed or not.
                callback.onRequestComplete(remoteContext, extra, mtopResponse);

                // Any of these error kinds ends in onFailed with the ret code and no
                // onStringReturn; every other response goes on to onStringReturn.
                if (mtopResponse.isSystemError() || mtopResponse.isNetworkError() || mtopResponse.isExpiredRequest() || mtopResponse.is41XResult()
                    || mtopResponse.isApiLockedResult() || mtopResponse.isMtopSdkError()) {
                    if (callbackQueue.equals(DispatchUtil.getCurrentQueue())) {
                        callback.onFailed(remoteContext, extra, new RemoteObjectException(mtopResponse.getRetCode()));
                    } else {
                        callbackQueue.async(new Runnable() {
                            @Override
                            public void run() {
                                callback.onFailed(remoteContext, extra, new RemoteObjectException(mtopResponse.getRetCode()));
                            }
                        });
                    }

                    return;
                }

                // The bytes are decoded as UTF-8 before delivery.
                final byte[] bytedata = convertFromResponse(mtopResponse);

                if (callbackQueue.equals(DispatchUtil.getCurrentQueue())) {
                    callback.onStringReturn(remoteContext, extra, new String(bytedata, Charset.forName("UTF-8")));
                } else {
                    callbackQueue.async(new Runnable() {
                        @Override
                        public void run() {
                            callback.onStringReturn(remoteContext, extra, new String(bytedata, Charset.forName("UTF-8")));
                        }
                    });
                }

            }
        }

        protected byte[] convertFromResponse(MtopResponse mtopResponse) {
            // When the response has no body, a substitute JSON body is built from the info's api
            // and version plus a single ret entry of the form retCode::retMsg. For example, ret
            // code E and message m give E::m, so the string passed on is never built from null
            // bytes.
            byte[] bytedata = mtopResponse.getBytedata();
            if (bytedata == null) {
                MtopBaseReturn mbr = new MtopBaseReturn();
                if (this.remoteContext != null && this.remoteContext.getInfo() != null && this.remoteContext.getInfo() instanceof MtopInfo) {
                    MtopInfo mtopInfo = (MtopInfo) this.remoteContext.getInfo();
                    mbr.setApi(mtopInfo.getApi());
                    mbr.setV(mtopInfo.getVersion());
                }
                mbr.setRet(new String[] {String.format("%s::%s", mtopResponse.getRetCode(), mtopResponse.getRetMsg())});
                bytedata = JSON.toJSONBytes(mbr);
            }
            return bytedata;
        }

        @Override
        public void onHeader(MtopHeaderEvent mtopHeaderEvent, Object o) {
            if (httpResponseInterceptor != null) {
                // Headers are handed on directly, on whatever thread the SDK calls this from, not
                // through callbackQueue.
                httpResponseInterceptor.onHeaderReturn(mtopHeaderEvent.getHeader());
            }
        }

        @Override
        public void onDataReceived(final MtopProgressEvent mtopProgressEvent, Object o) {
            // Only the captured callback is checked, so progress is still reported after cancel
            // clears the context's callback; the first downloadProgress argument is always 0.
            if (callback != null) {

                if (callbackQueue.equals(DispatchUtil.getCurrentQueue())) {
                    callback.downloadProgress(0, mtopProgressEvent.getSize(), mtopProgressEvent.getTotal());
                } else {
                    callbackQueue.async(new Runnable() {
                        @Override
                        public void run() {
                            callback.downloadProgress(0, mtopProgressEvent.getSize(), mtopProgressEvent.getTotal());
                        }
                    });
                }

            }
        }
    }
}
