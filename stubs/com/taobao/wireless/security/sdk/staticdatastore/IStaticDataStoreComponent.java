// Stand-in for the SecurityGuard SDK: the static data store (app keys and extra data).
package com.taobao.wireless.security.sdk.staticdatastore;

public interface IStaticDataStoreComponent {
    String getAppKeyByIndex(int index);

    String getExtraData(String key);
}
