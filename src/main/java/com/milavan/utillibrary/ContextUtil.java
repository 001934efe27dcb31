package com.milavan.utillibrary;

import android.content.Context;

/** Holds the application context for the utility library (set by ContextProvider.attachContext). */
public class ContextUtil {

    private static final ContextUtil INSTANCE = new ContextUtil();

    private Context context;

    public static ContextUtil getInstance() {
        return INSTANCE;
    }

    public void setContext(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    public Context getApplicationContext() {
        return context;
    }
}
