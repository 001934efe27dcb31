package com.milavan.cnloginsdk.utils;

import android.text.TextUtils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 解析 Set-Cookie 形式的字符串
 */
public class CnLoginCookieUtils {

    /**
     * "k=v; Domain=.a.com; Path=/" 解析为有序的键值表，第一项为 cookie 本身
     */
    public static Map<String, String> parseCookie(String cookie) {
        Map<String, String> result = new LinkedHashMap<String, String>();
        if (TextUtils.isEmpty(cookie)) {
            return result;
        }
        for (String part : cookie.split(";")) {
            String item = part.trim();
            if (item.length() == 0) {
                continue;
            }
            int index = item.indexOf('=');
            if (index < 0) {
                result.put(item, "");
            } else {
                result.put(item.substring(0, index).trim(), item.substring(index + 1).trim());
            }
        }
        return result;
    }
}
