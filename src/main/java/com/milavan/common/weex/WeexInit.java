/*
 * Startup task that wires Weex into the app. A navigator push opens the requested page in a new
 * WeexActivity. It also sets up user-track analytics and registers native modules and one
 * component under the names that JS pages require. afterInitTask names AppEnvInit, whose current
 * activity the push handler uses.
 */
package com.milavan.common.weex;

import android.app.Application;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.base.init.InitTask;
import com.milavan.base.init.task.AppEnvInit;
import com.milavan.common.weex.moudule.AppModule;
import com.milavan.common.weex.moudule.CNCWBNavigate;
import com.milavan.common.weex.moudule.ControlModule;
import com.milavan.common.weex.moudule.EventModule;
import com.milavan.common.weex.moudule.FeedbackModule;
import com.milavan.common.weex.moudule.HttpModule;
import com.milavan.common.weex.moudule.OssUploadModule;
import com.milavan.common.weex.moudule.SoundModule;
import com.milavan.common.weex.ui.WInput;
import com.milavan.one.common.app.SecurityHelper;
import com.milavan.one.common.config.AppConfig;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.appfram.navigator.IActivityNavBarSetter;
import com.taobao.weex.common.WXException;
import com.ut.mini.IUTApplication;
import com.ut.mini.UTAnalytics;
import com.ut.mini.core.sign.IUTRequestAuthentication;
import com.ut.mini.core.sign.UTSecuritySDKRequestAuthentication;
import com.ut.mini.crashhandler.IUTCrashCaughtListner;

public class WeexInit implements InitTask {


    @Override
    public void init(Application app) {

        // Only push is handled; each nav bar operation below returns false and so reports it as
        // not handled.
        WXSDKEngine.setActivityNavBarSetter(new IActivityNavBarSetter() {
            @Override
            public boolean push(String url) {
                // The push argument is a JSON object whose url field holds the page address.
                JSONObject obj = JSON.parseObject(url);
                String urll = obj.getString("url");
                // With no current activity nothing opens, yet push still reports success.
                if (AppEnvInit.getCurrentActivity() != null) {
                    WeexActivity.openUrl(AppEnvInit.getCurrentActivity(), urll);
                }
                return true;
            }

            @Override
            public boolean pop(String url) {
                return false;
            }

            @Override
            public boolean setNavBarLeftItem(String url) {
                return false;
            }

            @Override
            public boolean setNavBarRightItem(String url) {
                return false;
            }

            @Override
            public boolean setNavBarMoreItem(String url) {
                return false;
            }

            @Override
            public boolean clearNavBarMoreItem(String url) {
                return false;
            }

            @Override
            public boolean clearNavBarRightItem(String url) {
                return false;
            }

            @Override
            public boolean clearNavBarLeftItem(String url) {
                return false;
            }

            @Override
            public boolean setNavBarTitle(String url) {
                return false;
            }
        });

        initUsertrack(app);

        // A WXException from any registration skips every registration after it, and the exception
        // is only printed.
        try {
            WXSDKEngine.registerModule("wms-http", HttpModule.class);
            WXSDKEngine.registerModule("wms-appInfo", AppModule.class);
            WXSDKEngine.registerModule("wms-sound", SoundModule.class);
            WXSDKEngine.registerModule("wms-event", EventModule.class);
            WXSDKEngine.registerModule("wms-control", ControlModule.class);
            WXSDKEngine.registerModule("wms-oss", OssUploadModule.class);
            WXSDKEngine.registerModule("CNCWBNavigate", CNCWBNavigate.class);
            WXSDKEngine.registerModule("wms-feedBack", FeedbackModule.class);

            WXSDKEngine.registerComponent("wmsinput", WInput.class);
        } catch (WXException e) {
            e.printStackTrace();
        }
    }

    private void initUsertrack(Application app) {
        // Analytics logging follows the debug flag, and the channel and version come from
        // AppConfig. No crash listener is supplied. Requests are signed through the security SDK
        // with the app key.
        UTAnalytics.getInstance().setAppApplicationInstance(app, new IUTApplication() {
            @Override
            public boolean isUTLogEnable() {
                return debuggable();
            }

            @Override
            public boolean isAliyunOsSystem() {
                return false;
            }

            @Override
            public String getUTChannel() {
                return AppConfig.getChannel();
            }

            @Override
            public String getUTAppVersion() {
                return appVersion();
            }

            @Override
            public IUTCrashCaughtListner getUTCrashCraughtListener() {
                return null;
            }

            @Override
            public IUTRequestAuthentication getUTRequestAuthInstance() {
                return new UTSecuritySDKRequestAuthentication(SecurityHelper.instance().getAppKey(app));
            }

            @Override
            public boolean isUTCrashHandlerDisable() {
                return false;
            }
        });
    }

    private boolean debuggable() {
        return AppConfig.isDebuggable();
    }

    private String appVersion() {
        return AppConfig.getVersionName();
    }

    @Override
    public Class afterInitTask() {
        return AppEnvInit.class;
    }
}
