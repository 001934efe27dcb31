/*
 * Joins two byte arrays end to end into a new array.
 */
package com.milavan.rlab.rfid.util;

public class ArrayUtil {

    /**
     * The result holds all of byte1 followed by all of byte2, e.g. {1,2} and {3} give {1,2,3}.
     */
    public static byte[] mergeBytes(byte[] byte1, byte[] byte2) {
        byte[] altogether = new byte[byte1.length + byte2.length];
        System.arraycopy(byte1, 0, altogether, 0, byte1.length);
        System.arraycopy(byte2, 0, altogether, byte1.length, byte2.length);
        return altogether;
    }
}
