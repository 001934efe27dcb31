package com.milavan.cnloginsdk.config;

/**
 * 注册协议归属地
 */
public enum CNProtocolRegionEnum {
    CN,
    OVERSEA
}
