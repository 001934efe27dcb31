package com.alibaba.security.rp.scanface;

import com.alibaba.security.biometrics.AuthContext;

import org.json.JSONObject;

/**
 * 刷脸流程的结果回调
 */
public interface RpCallback {
    void onSuccess(AuthContext authContext, JSONObject result);

    void onError(AuthContext authContext, JSONObject result);

    void onUserCancel(AuthContext authContext, JSONObject result);

    void onNetworkError(AuthContext authContext, JSONObject result);
}
