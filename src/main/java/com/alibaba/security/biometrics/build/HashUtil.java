package com.alibaba.security.biometrics.build;

import java.security.MessageDigest;

/**
 * MD5 十六进制串，用作图片文件名和会话密钥
 */
public class HashUtil {
    public static String hash(String text) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            return DataDigest.hex(md.digest(text.getBytes("UTF-8")));
        } catch (Exception e) {
            return String.valueOf(text.hashCode());
        }
    }
}
