/*
 * Stand-in for the mtop SDK's business request: a request with business listeners, a user info for
 * multi-account sessions and the remote login: a request that needs a session the user doesn't
 * have, or that the gateway answers with an expired session, asks the installed remote login to log
 * in, then goes again once.
 */
package com.taobao.tao.remotebusiness;

import android.os.Handler;
import android.os.Looper;

import com.taobao.tao.remotebusiness.login.LoginContext;
import com.taobao.tao.remotebusiness.login.MultiAccountRemoteLogin;
import com.taobao.tao.remotebusiness.login.RemoteLogin;
import com.taobao.tao.remotebusiness.login.onLoginListener;

import mtopsdk.mtop.common.MtopListener;
import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.intf.MtopBuilder;
import mtopsdk.mtop.util.MtopConvert;

public class MtopBusiness extends MtopBuilder {
    protected IRemoteListener listener;
    protected Class<?> outputClass;
    protected int requestType;

    protected MtopBusiness(Mtop mtop, MtopRequest request, String ttid) {
        super(mtop, request, ttid);
    }

    public static MtopBusiness build(Mtop mtop, IMTOPDataObject request, String ttid) {
        return new MtopBusiness(mtop, toRequest(request), ttid);
    }

    public static MtopBusiness build(Mtop mtop, MtopRequest request, String ttid) {
        return new MtopBusiness(mtop, request, ttid);
    }

    public static MtopBusiness build(IMTOPDataObject request, String ttid) {
        return new MtopBusiness(Mtop.instance(null), toRequest(request), ttid);
    }

    public MtopBusiness setUserInfo(String userInfo) {
        this.userInfo = userInfo;
        return this;
    }

    public MtopBusiness setConnectionTimeoutMilliSecond(int millis) {
        timeoutMillis = millis;
        return this;
    }

    public MtopBusiness registerListener(MtopListener listener) {
        if (listener instanceof IRemoteListener) {
            this.listener = (IRemoteListener) listener;
        } else {
            addListener(listener);
        }
        return this;
    }

    @Override
    public MtopBusiness reqMethod(MethodEnum method) {
        super.reqMethod(method);
        return this;
    }

    @Override
    public MtopBusiness useWua() {
        super.useWua();
        return this;
    }

    @Override
    public MtopBusiness setJsonType(JsonTypeEnum jsonType) {
        super.setJsonType(jsonType);
        return this;
    }

    public void startRequest() {
        startRequest(null);
    }

    public void startRequest(Class<?> outputClass) {
        this.outputClass = outputClass;
        cancelled = false;
        EXECUTOR.execute(() -> {
            MultiAccountRemoteLogin login = RemoteLogin.getLoginImpl(mtop);
            String account = userInfo;
            if (request.isNeedSession() && login != null && !login.isSessionValid(account)) {
                loginThen(login, account, this::sendAndDeliver);
                return;
            }
            MtopResponse response = send();
            if (response.isSessionInvalid() && login != null) {
                login.setSessionInvalid(null);
                loginThen(login, account, this::sendAndDeliver);
                return;
            }
            post(response);
        });
    }

    public void cancelRequest() {
        cancelled = true;
    }

    private void loginThen(MultiAccountRemoteLogin login, String account, Runnable then) {
        new Handler(Looper.getMainLooper()).post(() -> login.login(account, new onLoginListener() {
            @Override
            public void onLoginSuccess() {
                LoginContext ctx = login.getLoginContext(account);
                if (ctx != null && account != null) {
                    mtop.registerMultiAccountSession(account, ctx.sid, ctx.userId);
                } else if (ctx != null) {
                    mtop.registerSessionInfo(ctx.sid, null, ctx.userId);
                }
                EXECUTOR.execute(then);
            }

            @Override
            public void onLoginFail() {
                MtopResponse response = new MtopResponse(request.getApiName(), request.getVersion(),
                        "ANDROID_SYS_LOGIN_FAIL", "登录失败");
                post(response);
            }
        }, true));
    }

    private void sendAndDeliver() {
        post(send());
    }

    private void post(MtopResponse response) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (cancelled) {
                return;
            }
            deliver(response);
            if (listener == null) {
                return;
            }
            if (response.isApiSuccess()) {
                BaseOutDo outDo = outputClass == null ? null : MtopConvert.jsonToOutputDO(response.getBytedata(), outputClass);
                listener.onSuccess(requestType, response, outDo, context);
            } else if (listener instanceof IRemoteBaseListener
                    && (response.isSystemError() || response.isNetworkError() || response.isSessionInvalid()
                    || response.isMtopSdkError() || response.isExpiredRequest() || response.is41XResult()
                    || response.isApiLockedResult())) {
                ((IRemoteBaseListener) listener).onSystemError(requestType, response, context);
            } else {
                listener.onError(requestType, response, context);
            }
        });
    }
}
