package com.alibaba.security.biometrics.build;

public class TextUtil {
    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
