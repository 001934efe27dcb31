/* Stand-in for the Chainway DeviceAPI string helper. */
package com.rscja.utility;

import java.util.Locale;

public class StringUtility {
    public static String bytes2HexString2(byte[] bytes, int len) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < len && i < bytes.length; i++) {
            sb.append(String.format(Locale.ROOT, "%02X ", bytes[i] & 0xFF));
        }
        return sb.toString().trim();
    }
}
