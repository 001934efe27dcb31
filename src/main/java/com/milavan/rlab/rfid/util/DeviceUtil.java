package com.milavan.rlab.rfid.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class DeviceUtil {

    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
