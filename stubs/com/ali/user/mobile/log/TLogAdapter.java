// Stand-in for the Alibaba account UI SDK (aliuser): log to logcat.
package com.ali.user.mobile.log;

import android.util.Log;

public class TLogAdapter {
    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
