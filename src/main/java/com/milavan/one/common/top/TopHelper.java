package com.milavan.one.common.top;

import android.app.Application;

import com.milavan.one.common.app.SecurityHelper;
import com.milavan.one.common.config.AppConfig;
import com.milavan.sdk.top.HttpEngine;

/**
 * Builds the process's TOP engine for the current environment; getHttpEngine is null before init.
 */
public class TopHelper {

    /** Set to a base URL (the backend stand-in here) to send TOP calls to "<base>/router/rest". */
    public static final String GATEWAY_PROPERTY = "mwms.backend";

    private static final String ONLINE_GATEWAY = "https://eco.taobao.com/router/rest";
    private static final String PRE_GATEWAY = "https://pre-gw.api.taobao.com/top/router/rest";
    private static final String DAILY_GATEWAY = "https://gw.api.tbsandbox.com/router/rest";

    private static HttpEngine httpEngine;

    public static synchronized void init(Application app) {
        String appKey = SecurityHelper.instance() == null ? null : SecurityHelper.instance().getAppKey(app);
        httpEngine = new HttpEngine(gateway(), appKey);
    }

    private static String gateway() {
        String base = System.getProperty(GATEWAY_PROPERTY);
        if (base != null && !base.isEmpty()) {
            return base + "/router/rest";
        }
        switch (AppConfig.getCurrentEnvIndex()) {
            case AppConfig.PREPARE_INDEX:
                return PRE_GATEWAY;
            case AppConfig.DAILY_INDEX:
                return DAILY_GATEWAY;
            default:
                return ONLINE_GATEWAY;
        }
    }

    public static synchronized HttpEngine getHttpEngine() {
        return httpEngine;
    }
}
