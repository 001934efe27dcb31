// Stand-in for the Nebula H5 bridge context (com.alipay.mobile.h5container.api.H5BridgeContext):
// where a module's answer to an H5 event goes.
package com.alipay.mobile.h5container.api;

import com.alibaba.fastjson.JSONObject;

public interface H5BridgeContext {
    boolean sendBridgeResult(JSONObject result);
}
