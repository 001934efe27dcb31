package com.milavan.cnloginsdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.milavan.cnloginsdk.network.responseData.CnFullInfo;

/**
 * 登录SDK的本地缓存: 用户全量信息、头像
 */
public class SharePreUtil {

    private static final String SP_NAME = "cnloginsdk";
    private static final String KEY_FULL_INFO = "cn_full_info";
    private static final String KEY_AVATAR_URL = "cn_avatar_url";
    private static final String KEY_AVATAR_FILE_NAME = "cn_avatar_file_name";

    private static SharedPreferences getSp(Context context) {
        return context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static void saveCnFullInfo(Context context, CnFullInfo cnFullInfo) {
        if (context == null || cnFullInfo == null) {
            return;
        }
        getSp(context).edit().putString(KEY_FULL_INFO, JSON.toJSONString(cnFullInfo)).commit();
    }

    public static CnFullInfo getCnFullInfo(Context context) {
        if (context == null) {
            return null;
        }
        String json = getSp(context).getString(KEY_FULL_INFO, null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return JSON.parseObject(json, CnFullInfo.class);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getAvatarUrl(Context context) {
        return getSp(context).getString(KEY_AVATAR_URL, null);
    }

    public static void saveAvatarUrl(Context context, String url) {
        getSp(context).edit().putString(KEY_AVATAR_URL, url).commit();
    }

    /**
     * 从不返回 null
     */
    public static String getAvatarFileName(Context context) {
        return getSp(context).getString(KEY_AVATAR_FILE_NAME, "");
    }

    public static void saveAvatarFileName(Context context, String fileName) {
        getSp(context).edit().putString(KEY_AVATAR_FILE_NAME, fileName).commit();
    }

    public static void clear(Context context) {
        if (context == null) {
            return;
        }
        getSp(context).edit().clear().commit();
    }
}
