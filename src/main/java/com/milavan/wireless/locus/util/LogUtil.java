package com.milavan.wireless.locus.util;

import android.content.Context;
import android.util.Log;

import com.milavan.wireless.locus.config.LocusConfig;

/**
 * Locus logging. Debug and info lines need the log switch (LocusConfig); warnings and errors are
 * always written.
 */
public class LogUtil {

    private static final String PREFIX = "locus.";

    public static void openLog(Context context) {
        LocusConfig.setLogOpen(context, true);
    }

    public static void closeLog(Context context) {
        LocusConfig.setLogOpen(context, false);
    }

    public static boolean enableLog(Context context) {
        return LocusConfig.isLogOpen(context);
    }

    private static boolean isOpen() {
        return LocusConfig.isLogOpen(ApplicationUtil.getApplication());
    }

    public static void d(String tag, String msg) {
        if (isOpen()) {
            Log.d(PREFIX + tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (isOpen()) {
            Log.i(PREFIX + tag, String.valueOf(msg));
        }
    }

    public static void w(String tag, String msg) {
        Log.w(PREFIX + tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(PREFIX + tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable throwable) {
        Log.e(PREFIX + tag, String.valueOf(msg), throwable);
    }
}
