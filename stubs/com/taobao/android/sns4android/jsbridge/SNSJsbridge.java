// Stand-in for the Taobao third-party sign-in SDK (sns4android): the "aluAuthJSBridge" page plug-in.
// Action "auth" runs the Alipay authorization stand-in and answers the authorized Alipay account.
package com.taobao.android.sns4android.jsbridge;

import android.app.Activity;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;

import com.taobao.android.sns4android.SNSAuth;

public class SNSJsbridge extends WVApiPlugin {

    @Override
    protected boolean execute(String action, String params, final WVCallBackContext callback) {
        if (!"auth".equals(action)) {
            return false;
        }
        if (!(mContext instanceof Activity)) {
            callback.error(new WVResult(WVResult.FAIL));
            return true;
        }
        SNSAuth.authorize((Activity) mContext, new SNSAuth.AuthListener() {
            @Override
            public void onAuthorized(Activity authActivity, String alipayId) {
                WVResult result = new WVResult();
                result.addData("alipayId", alipayId);
                callback.success(result);
            }
        });
        return true;
    }
}
