// Stand-in for the Motu crash-report adapter loader: remembers the application it was started with.
package com.alibaba.motu.crashreportadapterLoader;

import android.app.Application;

public class AdapterLoader {
    private static final AdapterLoader INSTANCE = new AdapterLoader();
    private Application application;

    public static AdapterLoader getInstance() {
        return INSTANCE;
    }

    public void loaderStart(Application app) {
        this.application = app;
    }

    public Application getApplication() {
        return application;
    }
}
