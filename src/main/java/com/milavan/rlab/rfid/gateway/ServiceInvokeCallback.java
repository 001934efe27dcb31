/*
 * Receives incoming service calls from a gateway, with their name and parameters.
 */
package com.milavan.rlab.rfid.gateway;

import java.util.Map;

/**
 * 网关调用返回的回调
 */
public interface ServiceInvokeCallback {

    void handleServiceInvoke(GatewayServiceMeta serviceMeta, Map<String,Object> params);

}
