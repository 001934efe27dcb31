// Stand-in for LiteCommon's TelephoneUtil (litesuits): logs the telephony state it may read.
package com.litesuits.common.utils;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

public class TelephoneUtil {

    public static void printTelephoneInfo(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            Log.i("TelephoneUtil", "operator=" + tm.getNetworkOperatorName() + " simState=" + tm.getSimState());
        }
    }
}
