package com.milavan.one.hybrid.common.utils;

import com.alibaba.fastjson.JSON;

public class JsonUtil {
    /**
     * True for a JSON object or array text.
     */
    public static boolean isJsonFormat(String s) {
        if (s == null) {
            return false;
        }
        String t = s.trim();
        if (!(t.startsWith("{") && t.endsWith("}")) && !(t.startsWith("[") && t.endsWith("]"))) {
            return false;
        }
        try {
            JSON.parse(t);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
