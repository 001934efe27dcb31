/* Stand-in for the Alibaba common service library: a named-service provider, each service made once. */
package com.alibaba.android.common;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public abstract class ServiceProxyBase {
    private final Map<String, Object> services = new HashMap<>();
    private Context applicationContext;

    public ServiceProxyBase(Context context) {
        applicationContext = context;
    }

    public void setApplicationContext(Context context) {
        applicationContext = context;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }

    protected abstract Object createServiceDelegate(String serviceName);

    public synchronized Object getService(String serviceName) {
        Object service = services.get(serviceName);
        if (service == null) {
            service = createServiceDelegate(serviceName);
            if (service != null) {
                services.put(serviceName, service);
            }
        }
        return service;
    }
}
