package com.milavan.ecs.device.sdk.register;

/**
 * 设备中心-节点依赖关系
 */
public class Relation {

}
