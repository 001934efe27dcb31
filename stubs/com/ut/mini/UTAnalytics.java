// Stand-in for the UT analytics SDK: holds the app description, the user and the default tracker.
package com.ut.mini;

import android.app.Application;

public class UTAnalytics {

    private static final UTAnalytics INSTANCE = new UTAnalytics();

    private final UTTracker defaultTracker = new UTTracker();
    private Application application;
    private IUTApplication utApplication;
    private String userNick;
    private String userId;

    public static UTAnalytics getInstance() {
        return INSTANCE;
    }

    public synchronized void setAppApplicationInstance(Application app, IUTApplication utApp) {
        this.application = app;
        this.utApplication = utApp;
    }

    public synchronized IUTApplication getUTApplication() {
        return utApplication;
    }

    public synchronized void updateUserAccount(String nick, String id) {
        this.userNick = nick;
        this.userId = id;
    }

    public synchronized String getUserId() {
        return userId;
    }

    public synchronized String getUserNick() {
        return userNick;
    }

    public UTTracker getDefaultTracker() {
        return defaultTracker;
    }
}
