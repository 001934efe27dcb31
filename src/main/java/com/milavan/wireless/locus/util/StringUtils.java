package com.milavan.wireless.locus.util;

public class StringUtils {

    /**
     * True for null, "" and whitespace only.
     */
    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }
}
