package com.milavan.common.utils;

import android.hardware.Camera;
import android.os.Build;

/**
 * Device checks for the scan and camera paths.
 */
public class ImageUtils {

    /**
     * PDA models scan with their own gun; the same models as the weex container checks.
     */
    public static boolean isPDA() {
        return "PDA".equals(Build.MODEL) || "SHT3X-4G".equals(Build.MODEL);
    }

    public static boolean hasCamera() {
        return Camera.getNumberOfCameras() > 0;
    }
}
