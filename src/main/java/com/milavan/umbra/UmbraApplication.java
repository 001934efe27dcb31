package com.milavan.umbra;

import android.app.Application;
import android.content.pm.PackageInfo;

/**
 * Process-wide holder of the application for the umbra base; filled by applicationOnCreate.
 */
public class UmbraApplication {

    private static final UmbraApplication INSTANCE = new UmbraApplication();

    private Application application;
    private String versionName;

    private UmbraApplication() {
    }

    public static UmbraApplication getInstance() {
        return INSTANCE;
    }

    public void applicationOnCreate(Application app) {
        this.application = app;
        try {
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
            versionName = info.versionName;
        } catch (Exception e) {
            versionName = "";
        }
    }

    public Application getApplication() {
        return application;
    }

    public String getVersionName() {
        return versionName;
    }
}
