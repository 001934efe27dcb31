// Stand-in for LiteAndroid's log.Log (litesuits): android.util.Log behind an isPrint switch.
package com.litesuits.android.log;

public class Log {

    public static boolean isPrint = true;

    public static int d(String tag, String msg) {
        return isPrint ? android.util.Log.d(tag, String.valueOf(msg)) : -1;
    }

    public static int i(String tag, String msg) {
        return isPrint ? android.util.Log.i(tag, String.valueOf(msg)) : -1;
    }

    public static int w(String tag, String msg) {
        return isPrint ? android.util.Log.w(tag, String.valueOf(msg)) : -1;
    }

    public static int e(String tag, String msg) {
        return isPrint ? android.util.Log.e(tag, String.valueOf(msg)) : -1;
    }
}
