package com.milavan.cnloginsdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.milavan.cnloginsdk.config.CNSessionManager;

import java.util.UUID;

/**
 * 设备ID: 首次生成后保存在本地
 */
public class DeviceIdUtils {

    private static final String SP_NAME = "cnloginsdk_device";
    private static final String KEY_DEVICE_ID = "device_id";
    private static String sDeviceId;

    public static synchronized String getDeviceId() {
        if (!TextUtils.isEmpty(sDeviceId)) {
            return sDeviceId;
        }
        Context context = CNSessionManager.getInstance().getContext();
        if (context == null) {
            return null;
        }
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        sDeviceId = sp.getString(KEY_DEVICE_ID, null);
        if (TextUtils.isEmpty(sDeviceId)) {
            sDeviceId = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString(KEY_DEVICE_ID, sDeviceId).commit();
        }
        return sDeviceId;
    }
}
