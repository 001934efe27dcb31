// Stand-in for Weex's logger (com.taobao.weex.utils.WXLogUtils).
package com.taobao.weex.utils;

import android.util.Log;

public class WXLogUtils {
    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
