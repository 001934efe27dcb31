/*
 * Holds up to four Application references in volatile statics, one each for general init and the
 * tracking, report and storage services. Their synchronized setters ignore null. getApplication
 * returns the first non-null reference in a fixed priority order. The version helpers read only
 * the general reference.
 */
package com.milavan.wireless.locus.util;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class ApplicationUtil {

    private static final String TAG = "ApplicationUtil";

    private static volatile Application app;

    private static volatile Application trackingServiceApp;
    private static volatile Application reportServiceApp;
    private static volatile Application storageServiceApp;

    /**
     * A null argument is logged and ignored, so a previously stored application is kept.
     */
    public synchronized static void initApplication(Application app) {

        if (app == null) {
            LogUtil.e(TAG, "init failed, application can not be null");
            return;
        }

        ApplicationUtil.app = app;
    }

    public synchronized static void initTrackingApplication(Application app) {
        if (app == null) {
            LogUtil.e(TAG, "init failed, tracking application can not be null");
            return;
        }

        ApplicationUtil.trackingServiceApp = app;
    }

    public synchronized static void initReportApplication(Application app) {
        if (app == null) {
            LogUtil.e(TAG, "init failed, report application can not be null");
            return;
        }

        ApplicationUtil.reportServiceApp = app;
    }

    public synchronized static void initStorageApplication(Application app) {
        if (app == null) {
            LogUtil.e(TAG, "init failed, storage application can not be null");
            return;
        }

        ApplicationUtil.storageServiceApp = app;

    }

    /**
     * Priority is tracking, general, report, then storage; for example, if only the storage
     * service has initialised, the storage application is returned, and with none set the result
     * is null.
     */
    public static Application getApplication() {
        if(trackingServiceApp != null){
            return trackingServiceApp;
        }else if(app != null){
            return app;
        }else if(reportServiceApp != null){
            return reportServiceApp;
        }else if(storageServiceApp != null){
            return storageServiceApp;
        }
        return null;
    }

    /**
     * 获取当前应用程序的versionCode
     *
     * @return 获取失败时返回0
     */
    public static int getAppVersionCode() {
        // Depends only on initApplication; a process where only the service setters ran gets 0
        // here.
        if (app == null) {
            return 0;
        }

        PackageInfo packageInfo;
        int versionCode = 0;
        try {
            packageInfo = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionCode;
    }

    /**
     * 获取当前应用程序的versionName
     *
     * @return 获取失败时返回"unknown_version"
     */
    public static String getAppVersionName() {
        // As with the version code, only the general reference is consulted, so service-only
        // initialisation yields "unknown_version".
        if (app == null) {
            return "unknown_version";
        }

        PackageInfo packageInfo;
        String versionName = "unknown_version";
        try {
            packageInfo = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionName;
    }
}
