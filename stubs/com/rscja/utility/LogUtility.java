/* Stand-in for the Chainway DeviceAPI log helper: hands on to android.util.Log. */
package com.rscja.utility;

public class LogUtility {
    private static boolean debug = true;

    public static void myLogInfo(String tag, String msg) {
        if (debug) {
            android.util.Log.i(tag, msg);
        }
    }

    public static boolean isDebug() {
        return debug;
    }

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }
}
