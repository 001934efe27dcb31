// Stand-in for the Alibaba account UI SDK (aliuser): the SDK's service registry.
package com.ali.user.mobile.service;

import java.util.HashMap;
import java.util.Map;

public class ServiceFactory {
    private static final Map<Class<?>, Object> services = new HashMap<Class<?>, Object>();

    static {
        // 0 online, 1 pre, 2 daily; a setting may replace them (mwms.appkeys=a,b,c)
        String keys = System.getProperty("mwms.appkeys", "24895413,24895413,60041929");
        services.put(StorageService.class, new StorageService(keys.split(",")));
        services.put(SNSBindService.class, new SNSBindService());
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> T getService(Class<T> clazz) {
        return (T) services.get(clazz);
    }
}
