package com.milavan.one.hybrid.common.utils;

import android.content.Context;
import android.hardware.Camera;

/**
 * Whether this handset scans with a built-in scanner (a PDA) or with its camera.
 */
public class DeviceUtil {
    private static final String STORE = "hybrid_device";
    private static final String KEY_SCAN = "device_scan";

    public static boolean isPDA(Context context) {
        return new DataKeepEx(context, STORE).get(KEY_SCAN, false);
    }

    public static void setDeviceScan(Context context, boolean deviceScan) {
        new DataKeepEx(context, STORE).put(KEY_SCAN, deviceScan);
    }

    public static boolean hasCamera() {
        try {
            return Camera.getNumberOfCameras() > 0;
        } catch (RuntimeException e) {
            return false;
        }
    }
}
