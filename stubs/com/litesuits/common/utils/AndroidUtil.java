// Stand-in for LiteCommon's AndroidUtil (litesuits): logs the system's build info.
package com.litesuits.common.utils;

import android.os.Build;
import android.util.Log;

public class AndroidUtil {

    public static void printSystemInfo() {
        Log.i("AndroidUtil", "model=" + Build.MODEL + " brand=" + Build.BRAND + " sdk=" + Build.VERSION.SDK_INT
                + " release=" + Build.VERSION.RELEASE);
    }
}
