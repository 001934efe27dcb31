package com.milavan.ecs.device.sdk.register;

/**
 * 设备中心-子节点
 */
public class Child {

}
