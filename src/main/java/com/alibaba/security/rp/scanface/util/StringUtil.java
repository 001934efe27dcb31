package com.alibaba.security.rp.scanface.util;

public class StringUtil {
    public static boolean isEmptyString(String s) {
        return s == null || s.trim().length() == 0;
    }
}
