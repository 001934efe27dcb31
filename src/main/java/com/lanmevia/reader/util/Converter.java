package com.lanmevia.reader.util;

public class Converter {

    /**
     * int 转 4 字节; order 为 1 时低位在前, 否则高位在前
     */
    public static byte[] getBytes(int value, int order) {
        byte[] bytes = new byte[4];
        for (int i = 0; i < 4; i++) {
            bytes[i] = (byte) (value >> (8 * i));
        }
        if (order != 1) {
            for (int i = 0; i < 2; i++) {
                byte temp = bytes[i];
                bytes[i] = bytes[3 - i];
                bytes[3 - i] = temp;
            }
        }
        return bytes;
    }
}
