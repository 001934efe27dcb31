// Stand-in for the update SDK: the app identity the update flow uses.
package com.taobao.update.framework;

import android.content.Context;

public class UpdateRuntime {
    private static Context context;
    private static String ttid;
    private static String appName;
    private static String group;

    public static void init(Context ctx, String tid, String name, String grp) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        ttid = tid;
        appName = name;
        group = grp;
    }

    public static Context getContext() {
        return context;
    }

    public static String getTtid() {
        return ttid;
    }

    public static String getAppName() {
        return appName;
    }

    public static String getGroup() {
        return group;
    }
}
