package com.milavan.cnloginsdk.network.responseData;

/**
 * 账号升级策略
 */
public class CnAccountUpgradeStrategyDTO {
}
