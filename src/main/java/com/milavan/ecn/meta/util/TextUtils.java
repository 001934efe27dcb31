/*
 * True for null or zero-length text, while whitespace-only text counts as non-empty.
 */
package com.milavan.ecn.meta.util;

/**
 * 包名:com.milavan.ecn.meta.util
 * 描述:com.milavan.ecn.meta.util
 */

public class TextUtils {
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }
}
