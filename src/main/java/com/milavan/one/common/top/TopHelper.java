package com.milavan.one.common.top;

import android.app.Application;

import com.milavan.one.common.app.SecurityHelper;
import com.milavan.sdk.top.HttpEngine;

/**
 * Holds the app's TOP API engine; its gateway is the app's backend.
 */
public class TopHelper {
    private static HttpEngine httpEngine;

    public static void init(Application app) {
        String appKey = SecurityHelper.instance() == null ? null : SecurityHelper.instance().getAppKey(app);
        httpEngine = new HttpEngine(gateway(), appKey == null ? app.getPackageName() : appKey);
    }

    /**
     * The TOP gateway of the app's backend (system property "mwms.backend"), or null when none is set.
     */
    public static String gateway() {
        String base = System.getProperty("mwms.backend");
        return base == null ? null : base + "/router/rest";
    }

    public static HttpEngine getHttpEngine() {
        return httpEngine;
    }
}
