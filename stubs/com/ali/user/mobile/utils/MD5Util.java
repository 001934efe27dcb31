// Stand-in for the Alibaba account UI SDK (aliuser): MD5 hex digest.
package com.ali.user.mobile.utils;

import java.security.MessageDigest;

public class MD5Util {
    public static String getMD5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
