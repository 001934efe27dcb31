package com.milavan.one.hybrid.cache.util;

import android.content.Context;

/**
 * Holds the application context for the hybrid layer.
 */
public class ContextUtil {
    private static final ContextUtil INSTANCE = new ContextUtil();
    private Context context;

    public static ContextUtil getInstance() {
        return INSTANCE;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public Context getApplicationContext() {
        return context == null ? null : context.getApplicationContext();
    }
}
