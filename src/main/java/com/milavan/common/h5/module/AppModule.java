/*
 * A JavaScript bridge plugin that answers two page calls, chosen by action name in execute. One
 * call gathers device, build, environment, login and warehouse details into a single result. The
 * other hands back the address currently loaded in the plugin's web view. Neither handler reads
 * the params string it is given.
 */
package com.milavan.common.h5.module;

import android.os.Build;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;

import com.milavan.android.log.CNLog;
import com.milavan.base.init.task.AppEnvInit;
import com.milavan.base.user.LoginHelper;
import com.milavan.cnloginsdk.CNLoginManager;
import com.milavan.common.utils.ImageUtils;
import com.milavan.one.common.config.AppConfig;

public class AppModule extends WVApiPlugin {

    @Override
    public boolean execute(String action, String params, WVCallBackContext callbackContext) {
        // Returning true marks the action as handled here; any other name falls through to false.
        if ("getAppInfo".equals(action)) {
            getAppInfo(params, callbackContext);
            return true;
        }
        if ("getWeexUrl".equals(action)) {
            getWeexUrl(params, callbackContext);
            return true;
        }
        return false;

    }

    private void getAppInfo(String params, WVCallBackContext callBackContext) {
        try {
            WVResult result = new WVResult();
            result.addData("deviceId", AppConfig.getUtdid());
            result.addData("deviceName", android.os.Build.MODEL);
            result.addData("versionName", AppEnvInit.getVersionName());
            // deviceType is "2" when ImageUtils.isPDA() is true and "3" otherwise; no other value
            // is sent.
            result.addData("deviceType", ImageUtils.isPDA() ? "2" : "3");
            // daily is checked before prepare, so if both flags were set the page would see daily;
            // only when neither is set does it get online.
            if (AppEnvInit.isDaily()) {
                result.addData("env", "daily");
            } else if (AppEnvInit.isPrepare()) {
                result.addData("env", "prepare");
            } else {
                result.addData("env", "online");
            }
            result.addData("whId", LoginHelper.getWhId());
            result.addData("userName", LoginHelper.getAccount());
            result.addData("mac", AppConfig.getMac());
            result.addData("userId", CNLoginManager.getCnEmployeeId());
            result.addData("whName", LoginHelper.whName);
            callBackContext.success(result);
        } catch (Exception e) {
            // An exception from any lookup above drops the whole answer: only its message is
            // logged, and the page gets a bare error with none of the fields already added.
            CNLog.i("getInfo", e.getMessage());
            callBackContext.error();
        }
    }

    private void getWeexUrl(String params, WVCallBackContext callBackContext) {
        callBackContext.success(mWebView.getUrl());
    }
}
