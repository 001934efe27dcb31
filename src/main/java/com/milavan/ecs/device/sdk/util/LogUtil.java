package com.milavan.ecs.device.sdk.util;

/**
 * Device SDK logging: to the host's logger when set, else to standard output while showLog is on.
 */
public class LogUtil {

    private static volatile boolean showLog = false;
    private static volatile ILogger logger;

    public static void setShowLog(boolean show) {
        showLog = show;
    }

    public static void setLogger(ILogger iLogger) {
        logger = iLogger;
    }

    public static void logV(String tag, String msg) {
        ILogger l = logger;
        if (l != null) {
            l.logV(tag, msg);
        } else if (showLog) {
            System.out.println("V/" + tag + ": " + msg);
        }
    }

    public static void logD(String tag, String msg) {
        ILogger l = logger;
        if (l != null) {
            l.logD(tag, msg);
        } else if (showLog) {
            System.out.println("D/" + tag + ": " + msg);
        }
    }

    public static void logI(String tag, String msg) {
        ILogger l = logger;
        if (l != null) {
            l.logI(tag, msg);
        } else if (showLog) {
            System.out.println("I/" + tag + ": " + msg);
        }
    }

    public static void logW(String tag, String msg) {
        ILogger l = logger;
        if (l != null) {
            l.logW(tag, msg);
        } else if (showLog) {
            System.out.println("W/" + tag + ": " + msg);
        }
    }

    public static void logE(String tag, String msg) {
        ILogger l = logger;
        if (l != null) {
            l.logE(tag, msg);
        } else {
            System.err.println("E/" + tag + ": " + msg);
        }
    }
}
