package com.alibaba.security.biometrics.build;

import java.security.MessageDigest;

/**
 * 图片数据摘要(SHA-256)，随图片结果上报，用于服务端校验
 */
public class DataDigest {
    public static String digest(byte[] data) {
        if (data == null) {
            return null;
        }
        try {
            return hex(MessageDigest.getInstance("SHA-256").digest(data));
        } catch (Exception e) {
            return null;
        }
    }

    static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }
}
