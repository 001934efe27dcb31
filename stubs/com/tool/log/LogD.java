/* Stand-in for the reader SDK's debug log helper: hands on to android.util.Log. */
package com.tool.log;

public class LogD {
    public static void LOGD(String msg) {
        android.util.Log.d("LogD", msg);
    }
}
