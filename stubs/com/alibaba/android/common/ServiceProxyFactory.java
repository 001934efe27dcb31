/* Stand-in for the Alibaba common service library: the registered service provider. */
package com.alibaba.android.common;

public class ServiceProxyFactory {
    private static ServiceProxyBase proxy;

    public static synchronized void registerProxy(ServiceProxyBase serviceProxy) {
        proxy = serviceProxy;
    }

    public static synchronized ServiceProxyBase getProxy() {
        return proxy;
    }
}
