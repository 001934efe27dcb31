package com.milavan.bluetoothlibrary.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 保存上次连接的蓝牙设备
 */
public class ConfigUI {
    private static final String PREFS = "bluetooth_config";
    private static final String LAST_CONNECT = "last_connect";
    private static final String LAST_NAME = "last_name";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void setConfigLastConnect(Context context, String mac) {
        prefs(context).edit().putString(LAST_CONNECT, mac).apply();
    }

    public static void setConfigLastName(Context context, String name) {
        prefs(context).edit().putString(LAST_NAME, name).apply();
    }

    public static String getConfigLastConnect(Context context) {
        return prefs(context).getString(LAST_CONNECT, "");
    }

    public static String getConfigLastName(Context context) {
        return prefs(context).getString(LAST_NAME, "");
    }
}
