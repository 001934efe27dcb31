package com.milavan.one.hybrid.common.tts;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.milavan.one.common.app.SecurityHelper;
import com.milavan.one.common.config.AppConfig;
import com.milavan.one.hybrid.cache.util.ContextUtil;

/**
 * The ticket the offline speech engine starts with: the app's speech key and credentials and the
 * folder holding its model.
 */
public class Auth {
    public static JSONObject getAliYunTicket(String assetPath) {
        Context context = ContextUtil.getInstance().getApplicationContext();
        JSONObject ticket = new JSONObject();
        ticket.put("app_key", AppConfig.TTS_APPKEY);
        SecurityHelper security = SecurityHelper.instance();
        if (security != null && context != null) {
            ticket.put("ak_id", security.getVoiceId(context));
            ticket.put("ak_secret", security.getVoiceKey(context));
        }
        ticket.put("workspace", assetPath);
        ticket.put("device_id", context == null ? "" : context.getPackageName());
        return ticket;
    }
}
