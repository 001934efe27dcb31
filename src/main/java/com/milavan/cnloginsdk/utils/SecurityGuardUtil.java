package com.milavan.cnloginsdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.milavan.cnloginsdk.config.CNSessionManager;
import com.milavan.cnloginsdk.network.responseData.CnLoginInfo;

/**
 * milavan 登录信息的持久化存储，以及 session / refreshToken 的有效期判断
 */
public class SecurityGuardUtil {

    private static final String SP_NAME = "cnloginsdk_security";
    private static final String KEY_LOGIN_INFO = "cn_login_info";

    private static SharedPreferences getSp() {
        Context context = CNSessionManager.getInstance().getContext();
        if (context == null) {
            return null;
        }
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static void setCnLoginInfo(CnLoginInfo cnLoginInfo) {
        SharedPreferences sp = getSp();
        if (sp == null || cnLoginInfo == null) {
            return;
        }
        sp.edit().putString(KEY_LOGIN_INFO, JSON.toJSONString(cnLoginInfo)).commit();
    }

    public static CnLoginInfo getCnLoginInfo() {
        SharedPreferences sp = getSp();
        if (sp == null) {
            return null;
        }
        String json = sp.getString(KEY_LOGIN_INFO, null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return JSON.parseObject(json, CnLoginInfo.class);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getCnToken() {
        CnLoginInfo cnLoginInfo = getCnLoginInfo();
        return cnLoginInfo == null ? null : cnLoginInfo.getRefreshToken();
    }

    /**
     * refreshToken 存在且未过期
     */
    public static boolean isCnTokenValid() {
        CnLoginInfo cnLoginInfo = currentLoginInfo();
        if (cnLoginInfo == null || TextUtils.isEmpty(cnLoginInfo.getRefreshToken())) {
            return false;
        }
        Long expired = cnLoginInfo.getRefreshTokenExpiredTime();
        return expired == null || expired > System.currentTimeMillis();
    }

    /**
     * sessionId 存在且未过期
     */
    public static boolean isCnSidValid() {
        CnLoginInfo cnLoginInfo = currentLoginInfo();
        if (cnLoginInfo == null || TextUtils.isEmpty(cnLoginInfo.getSessionId())) {
            return false;
        }
        Long expired = cnLoginInfo.getSessionExpiredTime();
        return expired == null || expired > System.currentTimeMillis();
    }

    public static void clearCnLoginInfo() {
        SharedPreferences sp = getSp();
        if (sp != null) {
            sp.edit().remove(KEY_LOGIN_INFO).commit();
        }
    }

    private static CnLoginInfo currentLoginInfo() {
        CnLoginInfo cnLoginInfo = CNSessionManager.getInstance().getCnLoginInfo();
        return cnLoginInfo != null ? cnLoginInfo : getCnLoginInfo();
    }
}
