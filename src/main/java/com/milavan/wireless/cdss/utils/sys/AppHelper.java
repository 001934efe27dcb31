/*
 * Reads the host app's versionName from PackageManager. It returns an empty string when the
 * context or package manager is null or when the app's own package cannot be found, and it logs
 * that lookup failure.
 */
package com.milavan.wireless.cdss.utils.sys;

import android.content.Context;
import android.content.pm.PackageManager;

import com.milavan.wireless.cdss.utils.DoradoLogger;

public class AppHelper {

    public static String getAppVersion(Context pContext) {
        String versionName = "";
        try {
            if (pContext != null && pContext.getPackageManager() != null) {
                // Checks the package info before reading from it, though versionName itself may
                // still be null if none is declared.
                if (pContext.getPackageManager().getPackageInfo(pContext.getPackageName(), 0) != null) {
                    versionName = pContext.getPackageManager().getPackageInfo(pContext.getPackageName(), 0).versionName;
                    DoradoLogger.d(DoradoLogger.INIT_TAG, "getAppVersion {}", versionName);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            DoradoLogger.e("AppHelper", "AppHelper.getAppVersion fail", e);
        }
        return versionName;
    }
}
