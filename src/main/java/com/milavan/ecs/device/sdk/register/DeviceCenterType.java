package com.milavan.ecs.device.sdk.register;

/**
 * 设备中心类型
 */
public enum DeviceCenterType {
    UDM, // 内网设备中心
    UDA  // 云上设备中心
}
