/*
 * Lets an H5 page return to the app's home screen: the back2Home action opens a fixed home URI
 * from the current activity through UriProxy.
 */
package com.milavan.common.h5.module;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.milavan.android.log.CNLog;
import com.milavan.base.init.task.AppEnvInit;
import com.taobao.pandora.lego.UriProxy;

/**
 * 通用页面控制模块
 */

public class ControlModule extends WVApiPlugin {
    private static final String ACTION_BACK2Home = "back2Home";


    @Override
    public boolean execute(String action, String params, WVCallBackContext callbackContext) {
        if (ACTION_BACK2Home.equals(action)){
            backToHome();
            return true;
        }
        return false;
    }


    public void backToHome() {
        // Any exception from opening the URI is logged at info level and swallowed, so execute
        // still returns true.
        try {
            final String uri = "mwms://com.milavan.mwms/home";
            UriProxy.openUri(AppEnvInit.getCurrentActivity(), uri);

        } catch (Exception e) {
            CNLog.i("return menu", e.getMessage());
        }
    }

}
