/*
 * Callback receiving device metadata whenever a gateway reports a change.
 */
package com.milavan.rlab.rfid.gateway;

/**
 * 网关读写器meta变化监听者
 */
public interface GatewayMetaListener {

    void onMetaDataChanged(DeviceMeta deviceMeta);

}
