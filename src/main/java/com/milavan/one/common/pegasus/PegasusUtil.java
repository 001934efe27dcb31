/*
 * Holds static tracking entry points and a registry of flow ids keyed by tag. The track and
 * trackWithError overloads all end in the four- and five-argument forms, and a Throwable is turned
 * into its stack-trace text on the way. newFlow and getFlowId share mFlows under the class lock,
 * so a tag always maps to the latest id made for it.
 */
package com.milavan.one.common.pegasus;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.milavan.android.log.CNLog;

import java.util.HashMap;
import java.util.Map;

public class PegasusUtil {
    private static final String TAG = "PegasusUtil";

    private static String currentModule = "";
    private static Map<String, String> mFlows = new HashMap<>();

    public static void switchModule(String module) {
    }

    public static void switchUser(String userId) {
    }

    public static void track(String module, String control) {
        track(module, control, null, null);
    }

    public static void track(String module, String control, String errorCode, String errorMsg) {

    }

    public static void trackWithError(String module, String control, String errorCode, Throwable throwable) {
        trackWithError(module, control, errorCode, throwable, null);
    }

    public static void trackWithError(String module, String control, String errorCode, Throwable throwable, String userNick){
        // Log.getStackTraceString renders the whole trace as text, which the String overload
        // receives as errorMsg; a null throwable gives an empty string.
        trackWithError(module, control, errorCode, Log.getStackTraceString(throwable), userNick);
    }

    public static void trackWithError(String module, String control, String errorCode, String errorMsg, String userNick) {
    }

    private static String getPower(Context context){
        long st = System.currentTimeMillis();
        Intent batteryInfoIntent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        // 当前电量
        int currentLevel = batteryInfoIntent.getIntExtra("level", 0);
        // 总电量
        int total        = batteryInfoIntent.getIntExtra("scale", 100);
        String bat = currentLevel * 100 / total + "%";
        CNLog.d(TAG, bat+"  "+(System.currentTimeMillis()-st));
        return bat;
    }

    /**
     * Builds the id from the tag and the current time in milliseconds, e.g. tag scan at time 1234
     * gives scan_1234, and replaces any earlier id for that tag.
     */
    public static synchronized String newFlow(String flowTag) {
        String flow = flowTag + "_" + System.currentTimeMillis();
        mFlows.put(flowTag, flow);
        return flow;
    }

    private static synchronized String getFlowId(String flowTag) {
        if (!mFlows.containsKey(flowTag)) {
            return newFlow(flowTag);
        } else {
            return mFlows.get(flowTag);
        }
    }


    public static void init(Context context,String product, String deviceId, boolean isLogUploadEnabled) {
    }
}
