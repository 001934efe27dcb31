// Stand-in for the analytics SDK's MD5 helper: a digest as lower-case hex.
package com.alibaba.analytics.utils;

public class MD5Utils {

    public static String toHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }
}
