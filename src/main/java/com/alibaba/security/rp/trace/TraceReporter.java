package com.alibaba.security.rp.trace;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * 认证埋点: 带上当前 verifyToken 写日志
 */
public class TraceReporter {
    private static final String TAG = "RPTrace";
    private static String sVerifyToken;

    public static void setVerifyToken(String verifyToken) {
        sVerifyToken = verifyToken;
    }

    public static String getVerifyToken() {
        return sVerifyToken;
    }

    public static void livenessTrace(HashMap<String, Object> values) {
        Log.i(TAG, "liveness token=" + sVerifyToken + " " + values);
    }

    public static void sdkTrace(String event, String arg1, String arg2, String arg3, String arg4, HashMap<String, String> values) {
        StringBuilder sb = new StringBuilder("sdk ").append(event).append(" token=").append(sVerifyToken);
        if (values != null) {
            for (Map.Entry<String, String> e : values.entrySet()) {
                sb.append(' ').append(e.getKey()).append('=').append(e.getValue());
            }
        }
        Log.i(TAG, sb.toString());
    }
}
