/*
 * Mutable holder of a gateway device's identifier and online flag.
 */
package com.milavan.rlab.rfid.gateway;

/**
 * 网关读写器meta信息
 */
public class DeviceMeta {
    public String deviceId = "";
    public boolean isOnline = false;
}
