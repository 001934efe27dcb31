package com.milavan.common.business.datamanager.remoteobject.util;

/**
 * Blank checks used by the remote-object layer.
 */
public class StringUtil {

    /**
     * True for null, empty or whitespace-only text.
     */
    public static boolean isBlank(String str) {
        if (str == null) {
            return true;
        }
        for (int i = 0; i < str.length(); i++) {
            if (!Character.isWhitespace(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static boolean isNotBlank(String str) {
        return !isBlank(str);
    }
}
