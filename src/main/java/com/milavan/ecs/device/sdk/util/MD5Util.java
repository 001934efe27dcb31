package com.milavan.ecs.device.sdk.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;

public class MD5Util {

    /**
     * The MD5 of the UTF-8 text as 32 lower-case hex digits; null for null.
     */
    public static String md5With32(String text) {
        if (text == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder(32);
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
