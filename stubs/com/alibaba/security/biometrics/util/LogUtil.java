// Stand-in for the Alibaba face-liveness SDK (biometrics): its log helper, on android.util.Log.
package com.alibaba.security.biometrics.util;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "FaceLiveness";

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void error(String tag, Throwable t) {
        Log.e(tag, String.valueOf(t), t);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
