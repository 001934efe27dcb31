// Stand-in for the Alibaba account UI SDK (aliuser): app keys per environment index (0 online, 1 pre, 2 daily).
package com.ali.user.mobile.service;

public class StorageService {
    private final String[] appKeys;

    public StorageService(String[] appKeys) {
        this.appKeys = appKeys;
    }

    public String getAppKey(int index) {
        return index >= 0 && index < appKeys.length ? appKeys[index] : null;
    }
}
