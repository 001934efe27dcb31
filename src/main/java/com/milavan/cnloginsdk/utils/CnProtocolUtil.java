package com.milavan.cnloginsdk.utils;

import com.milavan.cnloginsdk.config.CNSDKConfig;

/**
 * 协议地址: 按界面语言带上 lang 参数
 */
public class CnProtocolUtil {

    public static String getServiceProtocol(String url) {
        return withLanguage(url);
    }

    public static String getPrivacyProtocol(String url) {
        return withLanguage(url);
    }

    private static String withLanguage(String url) {
        if (url == null) {
            return null;
        }
        return url + (url.contains("?") ? "&" : "?") + "lang=" + CNSDKConfig.getUILanguage().getLanguage();
    }
}
