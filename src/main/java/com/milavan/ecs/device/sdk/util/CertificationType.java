package com.milavan.ecs.device.sdk.util;

/**
 * Which certificate a TLS channel trusts.
 */
public enum CertificationType {
    aliyun,
    iotLink,
    userProvide
}
