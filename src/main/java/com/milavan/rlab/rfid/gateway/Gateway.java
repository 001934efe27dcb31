/*
 * Contract for a gateway transport: connect, disconnect, send service calls, subscribe to incoming
 * service names, and report metadata changes to a listener.
 */
package com.milavan.rlab.rfid.gateway;

import java.util.HashMap;

/**
 * 网关抽象
 */
public interface Gateway {

    void connect();

    void disConnect();

    DeviceMeta getDeviceMeta();

    GatewayResponse invokeService(GatewayServiceMeta serviceMeta, HashMap<String, Object> requestParams);

    void subscribeServiceInvoke(GatewayServiceMeta serviceMeta);

    void setServiceInvokeCallback(ServiceInvokeCallback callback);

    void setDeviceMetaListener(GatewayMetaListener listener);

}
