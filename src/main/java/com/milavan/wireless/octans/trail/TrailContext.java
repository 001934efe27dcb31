package com.milavan.wireless.octans.trail;

import android.content.Context;

/**
 * Holds the application context for the trail store.
 */
public class TrailContext {

    private static final TrailContext instance = new TrailContext();

    private Context context;

    public static TrailContext getInstance() {
        return instance;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }
}
