/*
 * Throttles clicks app-wide through one shared static timestamp and an 800 ms window.
 */
package com.milavan.common.picture.tools;

public class DoubleUtils {

    private static long lastClickTime;
    private static final long TIME = 800L;

    public static boolean isFastDoubleClick() {
        long currentTime = System.currentTimeMillis();
        // Rejected clicks leave the timestamp unchanged.
        if (currentTime - lastClickTime < TIME) {
            return true;
        }
        lastClickTime = currentTime;
        return false;
    }
}
