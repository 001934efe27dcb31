/*
 * Handles the "hideInput" bridge action by closing the soft keyboard on the hosting activity's
 * window, then always replies success.
 */
package com.milavan.common.h5.module;

import android.app.Activity;
import android.content.Context;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.milavan.android.log.CNLog;

public class SoftInputControl extends WVApiPlugin {

    @Override
    public boolean execute(String action, String params, WVCallBackContext callbackContext) {
        if ("hideInput".equals(action)) {
            hideInput(params, callbackContext);
            return true;
        }
        return false;
    }

    private void hideInput(String params, WVCallBackContext callContext) {
        try {
            // Acts only when the plugin context is an Activity; peekDecorView returns null rather
            // than creating a view when none exists yet.
            if (mContext instanceof Activity) {
                View view = ((Activity) mContext).getWindow().peekDecorView();
                if (view != null) {
                    InputMethodManager inputmanger = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
        } catch (Exception e) {
            // Failures are only logged.
            CNLog.i("crash", e.getMessage());
        }
        // Success is sent even when nothing was hidden or an exception occurred.
        callContext.success(new WVResult());
    }
}
