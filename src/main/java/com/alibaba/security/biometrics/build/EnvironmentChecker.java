package com.alibaba.security.biometrics.build;

import android.os.Build;

/**
 * 运行环境检查：相机预览回调和 NV21 帧需要 Android 4.0 以上
 */
public class EnvironmentChecker {
    public static boolean isEnvironmentOk() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }
}
