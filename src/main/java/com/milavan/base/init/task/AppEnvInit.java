/*
 * Keeps process-wide app facts in static fields that init fills from the Application: the
 * Application itself, its label, the version name, the app key and the ttid. The static getters
 * only read these fields, so they return null until init has run. isDaily, isPrepare and
 * getChannelId instead query AppConfig on each call. afterInitTask returns null here, while
 * OssEnvInit returns AppEnvInit.class.
 */
package com.milavan.base.init.task;

import android.app.Activity;
import android.app.Application;

import com.milavan.base.init.InitTask;
import com.milavan.one.common.app.LifeCricleHelper;
import com.milavan.one.common.app.SecurityHelper;
import com.milavan.one.common.config.AppConfig;

import java.util.concurrent.atomic.AtomicInteger;

public class AppEnvInit implements InitTask {
    private static String appName;
    private static String appKey;
    private static String ttid;
    private static String versionName;
    private static Application application;
    /**
     * getUniqueId pre-increments from 1, so the first id handed out is 2. The atomic counter keeps
     * concurrent callers from getting the same id.
     */
    private static final AtomicInteger seed = new AtomicInteger(1);

    public static int getUniqueId() {
        return seed.incrementAndGet();
    }

    public static Application getApplication() {
        return application;
    }

    public static String getTtid() {
        return ttid;
    }

    public static String getVersionName(){
        return versionName;
    }

    // 环境索引：2 为日常环境
    public static boolean isDaily() {
        return AppConfig.getCurrentEnvIndex() == AppConfig.DAILY_INDEX;
    }

    // 环境索引：1 为预发环境
    public static boolean isPrepare() {
        return AppConfig.getCurrentEnvIndex() == AppConfig.PREPARE_INDEX;
    }

    public static String getAppKey() {
        return appKey;
    }

    public static String getChannelId() {
        return AppConfig.getChannel();
    }

    public static String getAppName() {
        return appName;
    }
    public static String prepareIp = "203.0.113.1";

    @Override
    public void init(Application app) {
        application = app;
        // loadLabel resolves the label through the PackageManager, which gives the user-visible
        // name rather than the package name.
        appName = app.getApplicationInfo().loadLabel(app.getPackageManager()).toString();
        versionName = AppConfig.getVersionName();
        appKey = SecurityHelper.instance().getAppKey(app);
        ttid = AppConfig.getTtid();
    }

    public static Activity getCurrentActivity() {
        return LifeCricleHelper.currentActivity();
    }

    @Override
    public Class afterInitTask() {
        return null;
    }
}
