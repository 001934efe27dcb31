package com.lanmevia.reader.util;

import java.util.Locale;

public class ArrayUtils {

    public static byte[] mergeBytes(byte[] first, byte[] second) {
        byte[] result = new byte[first.length + second.length];
        System.arraycopy(first, 0, result, 0, first.length);
        System.arraycopy(second, 0, result, first.length, second.length);
        return result;
    }

    /**
     * 十六进制字符串转字节数组, 空串得到空数组
     */
    public static byte[] hexStringToBytes(String hex) {
        if (hex == null) {
            return new byte[0];
        }
        hex = hex.replace(" ", "");
        byte[] result = new byte[hex.length() / 2];
        for (int i = 0; i < result.length; i++) {
            result[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return result;
    }

    /**
     * 字节转大写十六进制字符串, 无分隔符
     */
    public static String bytesToHexString(byte[] src, int offset, int len) {
        StringBuilder builder = new StringBuilder();
        for (int i = offset; i < offset + len && i < src.length; i++) {
            builder.append(String.format(Locale.ROOT, "%02X", src[i] & 0xFF));
        }
        return builder.toString();
    }

    public static int spliceByteToInt(byte high, byte low) {
        return ((high & 0xFF) << 8) | (low & 0xFF);
    }

    /**
     * 大端无符号
     */
    public static int byteArrayToInt(byte[] src, int offset, int len) {
        int value = 0;
        for (int i = offset; i < offset + len; i++) {
            value = (value << 8) | (src[i] & 0xFF);
        }
        return value;
    }
}
