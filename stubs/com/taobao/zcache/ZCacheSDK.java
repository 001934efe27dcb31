// Stand-in for the ZCache offline-package SDK (com.taobao.zcache.ZCacheSDK): keeps its parameters;
// no offline packages exist here, so pages always load from the network.
package com.taobao.zcache;

public class ZCacheSDK {
    private static ZCacheParams params;

    public static void init(ZCacheParams p) {
        params = p;
    }

    public static ZCacheParams getParams() {
        return params;
    }
}
