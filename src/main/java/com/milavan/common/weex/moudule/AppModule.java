/*
 * Exposes getAppInfo and getWeexUrl to Weex scripts, and each answers exactly once through its
 * JSCallback. getAppInfo gathers device, version, environment and logged-in user fields into one
 * JSONObject. Both methods read page-specific data only when the activity reported by
 * LifeCricleHelper is a WeexContainerActivity.
 */
package com.milavan.common.weex.moudule;

import android.app.Activity;
import android.os.Build;

import com.alibaba.fastjson.JSONObject;
import com.milavan.base.init.task.AppEnvInit;
import com.milavan.base.user.LoginHelper;
import com.milavan.cnloginsdk.CNLoginManager;
import com.milavan.common.utils.ImageUtils;
import com.milavan.one.common.app.LifeCricleHelper;
import com.milavan.one.common.config.AppConfig;
import com.milavan.one.common.oneapp.ui.weex.WeexContainerActivity;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

public class AppModule extends WXModule {

    /**
     * getAppInfo
     * 获取应用信息
     */
    @JSMethod
    public void getAppInfo(JSCallback callback) {
        JSONObject object = new JSONObject();
        String utdid = AppConfig.getUtdid();
        object.put("deviceId", utdid);
        object.put("deviceCodeType", 1);
        object.put("deviceName", Build.MODEL);
        object.put("versionName", AppEnvInit.getVersionName());
        object.put("deviceType", ImageUtils.isPDA() ? "2" : "3");
        // Daily is checked before prepare, so if both report true the env is "daily". Every other
        // case is reported as "online".
        if (AppEnvInit.isDaily()) {
            object.put("env", "daily");
        } else if(AppEnvInit.isPrepare()) {
            object.put("env", "prepare");
        } else {
            object.put("env", "online");
        }
        object.put("whId", LoginHelper.getWhId());
        object.put("userName", LoginHelper.getAccount());
        object.put("mac", AppConfig.getMac());
        object.put("userId", CNLoginManager.getCnEmployeeId());
        object.put("whName", LoginHelper.whName);
        Activity activity = LifeCricleHelper.currentActivity();
        // Loader and render timings are added only for a Weex container page; for any other
        // foreground activity those keys are absent.
        if (activity != null && activity instanceof WeexContainerActivity) {
            WeexContainerActivity containerActivity = (WeexContainerActivity) activity;
            object.put("loaderTime", containerActivity.getLoaderTime());
            object.put("renderTime", containerActivity.getRenderTime());
        }
        callback.invoke(object);
    }

    /**
     * getWeexUrl
     * 获取weex的url
     */
    @JSMethod
    public void getWeexUrl(JSCallback callback) {

        Activity activity = LifeCricleHelper.currentActivity();
        // Starts as an empty string, so the script gets "" rather than null when the current
        // activity is not a Weex container.
        String weexUrl = "";
        if (activity != null && activity instanceof WeexContainerActivity) {
            WeexContainerActivity containerActivity = (WeexContainerActivity) activity;
            weexUrl = containerActivity.getWeexUrl();
        }
        callback.invoke(weexUrl);
    }

}
