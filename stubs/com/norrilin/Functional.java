/* Stand-in for the UHF reader SDK's hex helpers. */
package com.norrilin;

import java.util.Locale;

public class Functional {
    public static String byte_HexString(byte b) {
        return String.format(Locale.ROOT, "%02X", b & 0xFF);
    }

    public static String bytes_Hexstr(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(byte_HexString(b));
        }
        return sb.toString();
    }

    public static byte[] hexstr_Bytes(String hex) {
        byte[] result = new byte[hex.length() / 2];
        for (int i = 0; i < result.length; i++) {
            result[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return result;
    }

    public static short bytes_Short16(byte[] bytes, int offset) {
        return (short) (((bytes[offset] & 0xFF) << 8) | (bytes[offset + 1] & 0xFF));
    }

    public static byte[] Int_To_bytes(int value) {
        return new byte[]{(byte) value, (byte) (value >> 8), (byte) (value >> 16), (byte) (value >> 24)};
    }
}
