package com.milavan.cnloginsdk.config;

/**
 * 环境: 线上、预发、日常
 */
public enum CNEvnEnum {
    ONLINE,
    PREPARE,
    DAILY
}
