package com.alibaba.security.rp.jsbridge;

import android.taobao.windvane.jsbridge.WVResult;

import com.alibaba.security.biometrics.AuthContext;
import com.alibaba.security.rp.scanface.RpCallback;
import com.alibaba.security.rp.scanface.liveness.DeviceInfoReporter;

import org.json.JSONObject;

/**
 * 设备信息 (clientInfo)
 */
public class DeviceInfoApi extends JsApiBase {

    @Override
    protected boolean execute(String params) {
        String token = null;
        try {
            token = new JSONObject(params == null || params.length() == 0 ? "{}" : params).optString("verifyToken", null);
        } catch (Exception ignore) {
        }
        return DeviceInfoReporter.getDeviceInfo(token, new RpCallback() {
            public void onSuccess(AuthContext authContext, JSONObject result) {
                callback.success(LivenessApi.toResult(WVResult.SUCCESS, result));
            }

            public void onError(AuthContext authContext, JSONObject result) {
                callback.error(LivenessApi.toResult(WVResult.FAIL, result));
            }

            public void onUserCancel(AuthContext authContext, JSONObject result) {
                onError(authContext, result);
            }

            public void onNetworkError(AuthContext authContext, JSONObject result) {
                onError(authContext, result);
            }
        });
    }
}
