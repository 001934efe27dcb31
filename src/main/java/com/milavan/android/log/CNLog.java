package com.milavan.android.log;

import android.content.Context;
import android.util.Log;

/**
 * The app's log: each line goes to logcat through logcatPrinter, tagged with the app name that
 * init gave.
 */
public class CNLog {

    public static class LogcatPrinter {
        private volatile boolean enable = true;

        public void setEnable(boolean enable) {
            this.enable = enable;
        }

        public boolean isEnable() {
            return enable;
        }

        void print(int priority, String tag, String msg) {
            if (enable) {
                Log.println(priority, tag, msg);
            }
        }
    }

    public static final LogcatPrinter logcatPrinter = new LogcatPrinter();

    private static String appName = "CNLog";

    public static void init(Context context, String name) {
        if (name != null) {
            appName = name;
        }
    }

    private static String tag(String tag) {
        return appName + "-" + tag;
    }

    public static void v(String msg) {
        logcatPrinter.print(Log.VERBOSE, appName, String.valueOf(msg));
    }

    public static void v(String tag, String msg) {
        logcatPrinter.print(Log.VERBOSE, tag(tag), String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        logcatPrinter.print(Log.DEBUG, tag(tag), String.valueOf(msg));
    }

    public static void d(String tag, Throwable t) {
        logcatPrinter.print(Log.DEBUG, tag(tag), Log.getStackTraceString(t));
    }

    public static void i(String tag, String msg) {
        logcatPrinter.print(Log.INFO, tag(tag), String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        logcatPrinter.print(Log.WARN, tag(tag), String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        logcatPrinter.print(Log.ERROR, tag(tag), String.valueOf(msg));
    }

    public static void e(String tag, Throwable t) {
        logcatPrinter.print(Log.ERROR, tag(tag), Log.getStackTraceString(t));
    }

    public static void e(String tag, String msg, Throwable t) {
        logcatPrinter.print(Log.ERROR, tag(tag), msg + "\n" + Log.getStackTraceString(t));
    }
}
