/*
 * Service proxy that builds a Logger when asked for the common_logger service; UpdateInit
 * registers it so DefaultUpdateCallback can find its logger.
 */
package com.milavan.common.update;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.common.ServiceProxyBase;

/**
 * Represent service delegate
 * <p/>
 * logger service
 */
public class LoggerServiceProxy extends ServiceProxyBase {

    /**
     * constructor
     *
     * @param context
     */
    public LoggerServiceProxy(Context context) {
        super(null);
        this.setApplicationContext(context);
    }

    @Override
    protected Object createServiceDelegate(String serviceName) {
        Object result = null;
        if (TextUtils.equals(serviceName, "common_logger")) {
            result = new Logger();
        }
        // Any other name yields null.
        return result;
    }
}
