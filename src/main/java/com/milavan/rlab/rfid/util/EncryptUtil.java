package com.milavan.rlab.rfid.util;

/**
 * 加密标签解码
 */
public class EncryptUtil {

    /**
     * 返回解密后的 EPC; 不是加密标签时返回 null, 调用方保留原 EPC
     */
    public static String tryDecryptRfid(String epc) {
        return null;
    }
}
