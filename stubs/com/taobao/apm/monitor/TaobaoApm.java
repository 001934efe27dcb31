// Stand-in for the Taobao APM SDK: keeps the boot path and start time it was given.
package com.taobao.apm.monitor;

import android.app.Application;
import android.content.Context;

public class TaobaoApm {
    private static String[] bootPath;
    private static long bootTime;
    private static Application application;

    public static void setBootPath(String[] path, long time) {
        bootPath = path;
        bootTime = time;
    }

    public static void init(Application app, Context base) {
        application = app;
    }
}
