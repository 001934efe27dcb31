package com.milavan.cnloginsdk.network.responseData;

/**
 * 账号认证信息
 */
public class CnAccountVerifyDTO {
}
