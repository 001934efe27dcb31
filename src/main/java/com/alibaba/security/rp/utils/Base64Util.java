package com.alibaba.security.rp.utils;

import android.util.Base64;

public class Base64Util {
    public static byte[] base64Decode(String text) {
        return text == null ? null : Base64.decode(text, Base64.DEFAULT);
    }
}
