package com.milavan.one.common.app;

import android.app.Application;
import android.content.res.Configuration;

import com.milavan.android.log.CNLog;

import com.milavan.one.common.urlrouter.IRouteRegister;
import com.milavan.one.common.urlrouter.RouterBuider;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the sub-apps (domains) of this build and forwards the application's lifecycle and route
 * registration to them. This build has one sub-app, MwmsApp (domain CNO_DABAO); a sub-app class
 * that is not in the build is skipped.
 */
public class DomainHelper implements IRouteRegister {

    private static final DomainHelper INSTANCE = new DomainHelper();

    private static final String[] SUB_APPS = {"com.milavan.mwms.MwmsApp"};

    private final List<OneApplication> apps = new ArrayList<>();

    public static DomainHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Creates the sub-apps once per process.
     */
    public synchronized void initForMuti(Application application) {
        if (!apps.isEmpty()) {
            return;
        }
        for (String name : SUB_APPS) {
            try {
                Class<?> c = Class.forName(name);
                apps.add((OneApplication) c.getConstructor(Application.class).newInstance(application));
            } catch (ClassNotFoundException e) {
                CNLog.w("DomainHelper", "sub-app not in this build: " + name);
            } catch (Exception e) {
                throw new IllegalStateException("cannot create sub-app " + name, e);
            }
        }
    }

    public synchronized List<OneApplication> getAllApp() {
        return new ArrayList<>(apps);
    }

    /**
     * The first sub-app's domain, or null before initForMuti.
     */
    public synchronized String getDomain() {
        return apps.isEmpty() ? null : apps.get(0).getDomain();
    }

    public void onCreate() {
        for (OneApplication app : getAllApp()) {
            app.onCreate();
        }
    }

    public void onTerminate() {
        for (OneApplication app : getAllApp()) {
            app.onTerminate();
        }
    }

    public void onLowMemory() {
        for (OneApplication app : getAllApp()) {
            app.onLowMemory();
        }
    }

    public void onTrimMemory(int level) {
        for (OneApplication app : getAllApp()) {
            app.onTrimMemory(level);
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        for (OneApplication app : getAllApp()) {
            app.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void registerRoutes(RouterBuider builder) {
        for (OneApplication app : getAllApp()) {
            app.registerRoutes(builder);
        }
    }
}
