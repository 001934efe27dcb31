/* Stand-in for the mtop SDK's log: hands on to android.util.Log. */
package mtopsdk.common.util;

import android.util.Log;

public class TBSdkLog {
    private static boolean printLog = true;

    public static void setTLogEnabled(boolean enabled) {
    }

    public static void setPrintLog(boolean print) {
        printLog = print;
    }

    public static void d(String tag, String msg) {
        if (printLog) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (printLog) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag, String.valueOf(msg), t);
    }
}
