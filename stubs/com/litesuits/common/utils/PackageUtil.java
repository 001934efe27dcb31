// Stand-in for LiteCommon's PackageUtil (litesuits): reads the package manager.
package com.litesuits.common.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class PackageUtil {

    public static PackageInfo getPackageInfo(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getAppVersionName(Context context) {
        PackageInfo info = getPackageInfo(context, context.getPackageName());
        return info == null ? null : info.versionName;
    }
}
