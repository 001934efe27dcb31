// Stand-in for the OnLineMonitor SDK (com.taobao.onlinemonitor): the device facts it reports,
// read from this device (Build, display, memory, storage).
package com.taobao.onlinemonitor;

import android.content.res.Resources;
import android.os.Build;
import android.os.Environment;
import android.util.DisplayMetrics;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

public class OnLineMonitor {

    public static class DeviceInfo {
        public boolean isEmulator;
        public boolean isRooted;
        public long deviceTotalMemory;
        public int cpuProcessCount;
        public String cpuModel;
        public String cpuBrand;
        public int screenWidth;
        public int screenHeght;
        public float density;
        public String mobileModel;
        public String mobileBrand;
        public int apiLevel;
        public long storeTotalSize;
    }

    private static final OnLineMonitor INSTANCE = new OnLineMonitor();

    public static OnLineMonitor getInstance() {
        return INSTANCE;
    }

    public DeviceInfo getDeviceInfo() {
        DeviceInfo info = new DeviceInfo();
        String fingerprint = String.valueOf(Build.FINGERPRINT);
        info.isEmulator = fingerprint.startsWith("generic") || fingerprint.contains("emulator")
                || String.valueOf(Build.MODEL).contains("Android SDK built for");
        info.isRooted = new File("/system/xbin/su").exists() || new File("/system/bin/su").exists();
        info.deviceTotalMemory = memTotalKb() * 1024;
        info.cpuProcessCount = Runtime.getRuntime().availableProcessors();
        info.cpuModel = Build.HARDWARE;
        info.cpuBrand = Build.BOARD;
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        info.screenWidth = dm.widthPixels;
        info.screenHeght = dm.heightPixels;
        info.density = dm.density;
        info.mobileModel = Build.MODEL;
        info.mobileBrand = Build.BRAND;
        info.apiLevel = Build.VERSION.SDK_INT;
        File data = Environment.getDataDirectory();
        info.storeTotalSize = data == null ? 0 : data.getTotalSpace();
        return info;
    }

    private static long memTotalKb() {
        try (BufferedReader r = new BufferedReader(new FileReader("/proc/meminfo"))) {
            String line;
            while ((line = r.readLine()) != null) {
                if (line.startsWith("MemTotal:")) {
                    return Long.parseLong(line.replaceAll("[^0-9]", ""));
                }
            }
        } catch (Exception ignored) {
        }
        return 0;
    }
}
