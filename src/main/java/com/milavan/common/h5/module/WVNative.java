/*
 * Handles the "nativeBack" command from H5 by finishing the activity that ActivityStack reports as
 * last and removing it from that stack.
 */
package com.milavan.common.h5.module;

import android.app.Activity;
import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.milavan.umbra.activity.ActivityStack;
import com.milavan.umbra.activity.UmbraActivity;

//natavite 只接受从h5跳原生的命令
public class WVNative extends BaseModule {
    private static final String NATIVEBACK="nativeBack";
    @Override
    protected boolean execute(String api, String param, WVCallBackContext wvCallBackContext) {
        if(NATIVEBACK.equals(api)){
            //finish上一个Actitvity
            Activity lastActivity=ActivityStack.getLastActivity();
            lastActivity.finish();
            ActivityStack.pop((UmbraActivity)lastActivity);
            return true;
        }
        return false;
    }
}
