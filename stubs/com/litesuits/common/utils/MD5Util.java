// Stand-in for LiteCommon's MD5Util (litesuits): MD5 digests through java.security.
package com.litesuits.common.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {

    public static byte[] md5(String s) {
        return md5(s.getBytes(StandardCharsets.UTF_8));
    }

    public static byte[] md5(byte[] bytes) {
        try {
            return MessageDigest.getInstance("MD5").digest(bytes);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
