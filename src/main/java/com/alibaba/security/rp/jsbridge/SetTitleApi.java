package com.alibaba.security.rp.jsbridge;

import android.app.Activity;

import org.json.JSONObject;

/**
 * 设置认证页标题
 */
public class SetTitleApi extends JsApiBase {

    @Override
    protected boolean execute(String params) {
        String title;
        try {
            title = new JSONObject(params == null || params.length() == 0 ? "{}" : params).optString("title", null);
        } catch (Exception e) {
            title = null;
        }
        if (title == null || !(context instanceof Activity)) {
            callback.error();
            return false;
        }
        ((Activity) context).setTitle(title);
        callback.success();
        return true;
    }
}
