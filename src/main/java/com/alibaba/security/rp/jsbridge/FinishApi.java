package com.alibaba.security.rp.jsbridge;

import android.app.Activity;

import com.alibaba.security.rp.RPSDK;

import org.json.JSONObject;

/**
 * 页面结束认证: 把审核状态(status)交给 RPSDK 的监听并关闭认证页
 */
public class FinishApi extends JsApiBase {

    @Override
    protected boolean execute(String params) {
        int status = -1;
        try {
            status = new JSONObject(params == null || params.length() == 0 ? "{}" : params).optInt("status", -1);
        } catch (Exception ignore) {
        }
        callback.success();
        RPSDK.onAuditResult(status);
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
        return true;
    }
}
