package com.milavan.umbra.common.bridge.pool;

public enum PoolTypeEnum {
    POOL_PREFIX_NET,
    POOL_PREFIX_HIDE
}
