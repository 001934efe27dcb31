package com.lanmevia.reader.util;

public class CheckUtils {

    public static boolean checkArrayLen(byte[] bytes, int minLen) {
        return bytes != null && bytes.length >= minLen;
    }

    public static boolean isEmpty(byte[] bytes) {
        return bytes == null || bytes.length == 0;
    }

    /**
     * 校验和: 除校验位外所有字节之和的补码
     */
    public static byte getCheckSum(byte[] bytes, int from, int len) {
        int sum = 0;
        for (int i = from; i < from + len; i++) {
            sum += bytes[i] & 0xFF;
        }
        return (byte) ((~sum + 1) & 0xFF);
    }

    public static boolean verifyChecksum(byte[] frame) {
        return checkArrayLen(frame, 2) && getCheckSum(frame, 0, frame.length - 1) == frame[frame.length - 1];
    }

    public static boolean isNotHexString(String str) {
        if (str == null) {
            return true;
        }
        return !str.replace(" ", "").matches("([0-9a-fA-F]{2})*");
    }
}
