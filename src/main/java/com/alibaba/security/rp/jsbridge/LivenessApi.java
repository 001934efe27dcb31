package com.alibaba.security.rp.jsbridge;

import android.taobao.windvane.jsbridge.WVResult;

import com.alibaba.security.biometrics.AuthContext;
import com.alibaba.security.rp.scanface.RpCallback;
import com.alibaba.security.rp.scanface.beans.GlobalParams;
import com.alibaba.security.rp.scanface.liveness.LivenessFlow;

import org.json.JSONObject;

import java.util.Iterator;

/**
 * 页面发起刷脸: 刷脸后上传图片与结果，errorCode 回给页面(0 成功)
 */
public class LivenessApi extends JsApiBase {

    protected int serviceType() {
        return 0;
    }

    @Override
    protected boolean execute(String params) {
        JSONObject livenessParams;
        try {
            livenessParams = new JSONObject(params == null || params.length() == 0 ? "{}" : params);
        } catch (Exception e) {
            callback.error(new WVResult(WVResult.FAIL));
            return false;
        }
        GlobalParams globalParams = new GlobalParams();
        globalParams.verifyToken = livenessParams.optString("verifyToken", null);
        globalParams.userName = livenessParams.optString("userName", null);
        globalParams.serviceType = serviceType();
        new LivenessFlow().start(context, livenessParams, globalParams, new RpCallback() {
            @Override
            public void onSuccess(AuthContext authContext, JSONObject result) {
                if (authContext != null) {
                    authContext.endLivenessDetect(AuthContext.END_LIVENESS_SUCCESS, null);
                }
                callback.success(toResult(WVResult.SUCCESS, result));
            }

            @Override
            public void onError(AuthContext authContext, JSONObject result) {
                end(authContext);
                callback.error(toResult(WVResult.FAIL, result));
            }

            @Override
            public void onUserCancel(AuthContext authContext, JSONObject result) {
                end(authContext);
                callback.error(toResult(WVResult.FAIL, result));
            }

            @Override
            public void onNetworkError(AuthContext authContext, JSONObject result) {
                end(authContext);
                callback.error(toResult(WVResult.FAIL, result));
            }
        });
        return true;
    }

    private static void end(AuthContext authContext) {
        if (authContext != null) {
            authContext.endLivenessDetect(AuthContext.END_LIVENESS, null);
        }
    }

    static WVResult toResult(String ret, JSONObject json) {
        WVResult result = new WVResult(ret);
        if (json != null) {
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                result.addData(key, json.opt(key));
            }
        }
        return result;
    }
}
