/*
 * WindVane plugin that shows or hides the host web view's loading view for showLoading and
 * hideLoading; any other action returns false.
 */
package com.milavan.common.h5.module;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;

public class Loading extends WVApiPlugin {


    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        if ("showLoading".equals(action)) {
            showLoading();
            return true;
        } else if ("hideLoading".equals(action)) {
            hideLoading();
            return true;
        }

        return false;
    }


    public void hideLoading() {
        mWebView.hideLoadingView();
    }

    public void showLoading() {

        mWebView.showLoadingView();
    }
}
