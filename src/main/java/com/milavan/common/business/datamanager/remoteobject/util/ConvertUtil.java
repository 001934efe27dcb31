/*
 * Converts loosely typed values to primitives or strings, returning a fallback instead of throwing
 * on bad input.
 */
package com.milavan.common.business.datamanager.remoteobject.util;

public class ConvertUtil {

    /**
     * Any string that Integer.valueOf rejects, such as null, "", " 5" or "3000000000", returns
     * defaultValue.
     */
    public static int safeConvertInt(String sCount, int defaultValue) {
        try {
            return Integer.valueOf(sCount);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static long safeConvertLong(String sCount, long defaultValue) {
        try {
            return Long.valueOf(sCount);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static boolean safeConvertBoolean(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj instanceof Boolean) {
            return (Boolean) obj;
        }
        if (obj instanceof String) {
            String sBoolean = (String) obj;

            if (StringUtil.isBlank(sBoolean)) {
                return false;
            }
            // Only the first character decides: "No", "false" and "0" give false, while "yes", "1"
            // or "x" give true.
            char c = Character.toLowerCase(sBoolean.charAt(0));

            return !(c == 'f' || c == 'n' || c == '0');
        }
        // Any other type, for example an Integer 0, counts as true.
        return true;
    }

    public static String safeConvertString(String str) {
        return str == null ? "" : str;
    }
}
