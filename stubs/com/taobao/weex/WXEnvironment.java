// Stand-in for Weex's environment (com.taobao.weex.WXEnvironment).
package com.taobao.weex;

import android.app.Application;

import java.util.HashMap;
import java.util.Map;

public class WXEnvironment {
    public static boolean sDebugServerConnectable;
    public static boolean sRemoteDebugMode;
    public static String sRemoteDebugProxyUrl = "";
    static Application sApplication;
    static final Map<String, String> OPTIONS = new HashMap<>();

    public static Application getApplication() {
        return sApplication;
    }

    public static Map<String, String> getCustomOptions() {
        return OPTIONS;
    }
}
