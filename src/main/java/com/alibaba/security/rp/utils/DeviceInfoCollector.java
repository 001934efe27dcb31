package com.alibaba.security.rp.utils;

import android.os.Build;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 设备与SDK信息
 */
public class DeviceInfoCollector {
    private static final DeviceInfoCollector INSTANCE = new DeviceInfoCollector();

    public String rpSdkName = "rpsdk";
    public String rpSdkVersion = "1.0.0";
    public String livenessSdkName = "facelivenesssdk";
    public String livenessSdkVersion = "1.0.0";
    private final Map<String, String> info = new LinkedHashMap<String, String>();

    public static DeviceInfoCollector getInstance() {
        return INSTANCE;
    }

    public synchronized void collect() {
        info.put("model", Build.MODEL);
        info.put("brand", Build.BRAND);
        info.put("osVersion", Build.VERSION.RELEASE);
        info.put("sdkInt", String.valueOf(Build.VERSION.SDK_INT));
        info.put("rpSdkName", rpSdkName);
        info.put("rpSdkVersion", rpSdkVersion);
        info.put("livenessSdkName", livenessSdkName);
        info.put("livenessSdkVersion", livenessSdkVersion);
    }

    public synchronized Map<String, String> toMap() {
        return new LinkedHashMap<String, String>(info);
    }
}
