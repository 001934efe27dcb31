package com.milavan.one.common.top;

import android.app.Application;

import com.milavan.sdk.top.HttpEngine;

/**
 * Holds the app's TOP API engine; its gateway is the app's backend.
 */
public class TopHelper {
    private static HttpEngine httpEngine;

    public static void init(Application app) {
        httpEngine = new HttpEngine(null, app.getPackageName());
    }

    public static HttpEngine getHttpEngine() {
        return httpEngine;
    }
}
