/*
 * Converts between hex strings, strings of 0 and 1 characters, and byte arrays, using two lookup
 * tables indexed by nibble value. Hex output is upper case, and hex input is decoded against the
 * same upper-case table. stringToStringArray splits hex text into groups, and
 * stringArrayToByteArray parses such groups as hex bytes.
 */
package com.milavan.rlab.rfid.util;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class HexToBinUtils {

    /**
     * Index n holds the hex digit for nibble value n, and binaryArray[n] holds its 4-bit pattern.
     */
    private static String hexStr = "0123456789ABCDEF";
    private static String[] binaryArray = {
            "0000", "0001", "0010", "0011",
            "0100", "0101", "0110", "0111",
            "1000", "1001", "1010", "1011",
            "1100", "1101", "1110", "1111"};

    /**
     * long类型转成byte数组
     *
     * @param value
     * @return
     */
    public static byte[] longToBytes(long value) {
        // ByteBuffer writes big-endian by default, so 1L becomes seven zero bytes followed by 1.
        ByteBuffer buffer = ByteBuffer.allocate(8);
        buffer.putLong(value);
        return buffer.array();
    }

    /**
     * 将二进制转换成16进制
     * 1010 0110 -> A6
     *
     * @param strBytes
     * @return
     */
    public static String bytesStr2HexStr(String strBytes) {
        // Characters past the last full group of four are ignored, and a group that is not a 4-bit
        // pattern adds nothing: "0001111" gives "1".
        int bytesLen = strBytes.length() / 4;
        String str = "";

        for (int i = 0; i < bytesLen; i++) {
            String strIn = strBytes.substring(i * 4, i * 4 + 4);
            int iL = binaryArray.length;

            for (int k = 0; k < binaryArray.length; k++) {
                if (binaryArray[k].equals(strIn)) {
                    iL = k;
                    break;
                }
            }

            if (iL < hexStr.length()) {
                str = str + hexStr.charAt(iL);
            }
        }

        return str;
    }

    public static String bytes2BinStr(byte[] bArray) {
        String strRet = "";

        for (int i = 0; i < bArray.length; i++) {
            // Masking before the shift keeps negative bytes in range: byte -1 gives index 15
            // twice, so "11111111".
            strRet += binaryArray[(bArray[i] & 0xF0) >> 4];
            strRet += binaryArray[bArray[i] & 0x0F];
        }

        return strRet;
    }

    public static String bin2HexStr(byte[] binArr) {
        String retHex = "";
        for (int i = 0; i < binArr.length; i++) {
            // Two upper-case digits per byte, high nibble first: 0x0A gives "0A".
            retHex = retHex + String.valueOf(hexStr.charAt((binArr[i] & 0xF0) >> 4)) + String.valueOf(hexStr.charAt(binArr[i] & 0x0F));
        }

        return retHex;
    }

    public static byte[] hexStr2BinArr(String strIn) {
        int arrLen = strIn.length() / 2;
        byte[] retArr = new byte[arrLen];

        for (int i = 0; i < arrLen; i++) {
            // Each character pair gives high and low nibble, e.g. "A6" gives 10 << 4 | 6 = 0xA6;
            // only upper-case digits are found by indexOf, and an odd trailing character is
            // ignored.
            retArr[i] = (byte) ((byte) hexStr.indexOf(strIn.charAt(i * 2)) << 4 | (byte) hexStr.indexOf(strIn.charAt(i * 2 + 1)));
        }

        return retArr;
    }

    public static String hexStr2BinStr(String strIn) {
        return bytes2BinStr(hexStr2BinArr(strIn));
    }

    /**
     * 将String数组转化为byte数组
     *
     * @param arr
     * @param arrStrMaxLen arr的最大长度
     * @return
     */
    public static byte[] stringArrayToByteArray(String[] arr, int arrStrMaxLen) {
        if (arr == null) {
            return null;
        }

        // At most arrStrMaxLen entries are converted, fewer if arr is shorter.
        if (arr.length < arrStrMaxLen) {
            arrStrMaxLen = arr.length;
        }

        byte[] retByteArr = new byte[arrStrMaxLen];
        for (int i = 0; i < retByteArr.length; i++) {
            try {
                // The int cast keeps only the low 8 bits, and the first unparsable entry stops the
                // loop, leaving later bytes 0: {"1F","zz","02"} gives {0x1F,0,0}.
                retByteArr[i] = (byte) Integer.parseInt(arr[i], 16);
            } catch (NumberFormatException nfe) {
                break;
            }
        }

        return retByteArr;
    }

    /**
     * 将一个16进制字符串按照xx的格式切割，切割后的字串存于String数组中
     *
     * @param hexStr
     * @param groupLen 切割的一组字符串长度
     * @return
     */
    public static String[] stringToStringArray(String hexStr, int groupLen) {
        // Here hexStr is the parameter, which hides the static digit table.
        if (hexStr == null || hexStr.equals("")) {
            return null;
        }

        String[] pwdArr = null;
        String tmpPwd = "";
        List<String> list = new ArrayList<>();

        int letterCnt = 0;
        for (int i = 0; i < hexStr.length(); i++) {
            if (hexStr.charAt(i) == ' ') {
                continue;
            }

            letterCnt++;

            // Each single non-space character must be 0-9, A-F or a-f, otherwise the whole call
            // returns null.
            if (!Pattern.compile("^(([A-F])*([a-f])*(\\d)*)$").matcher(hexStr.substring(i, i + 1)).matches()) {
                return null;
            } else {
                tmpPwd += hexStr.substring(i, i + 1);
            }

            // A group is closed once it reaches groupLen, or at the last character: "AB CD E" with
            // groupLen 2 gives ["AB","CD","E"].
            if (letterCnt == groupLen || i == hexStr.length() - 1) {
                if (tmpPwd != null && !tmpPwd.equals("")) {
                    list.add(tmpPwd);
                    tmpPwd = "";
                    letterCnt = 0;
                }
            }
        }

        // Flushes a final group left open when the string ends in a space, as in "AB C ".
        if (!tmpPwd.equals("")) {
            list.add(tmpPwd);
        }

        if (list.size() > 0) {
            pwdArr = new String[list.size()];

            for (int i = 0; i < pwdArr.length; i++) {
                pwdArr[i] = list.get(i);
            }
        }
        // Null when the input had only spaces.
        return pwdArr;
    }
}
