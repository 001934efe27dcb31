/*
 * Sends GBK-encoded text to a Bluetooth printer through zpBluetoothPrinter, follows it with a
 * fixed three-byte sequence, then pauses for one second.
 */
package com.milavan.blueprint;

import android.content.Context;

import java.io.UnsupportedEncodingException;

import zpSDK.zpSDK.zpBluetoothPrinter;

public class ZpPrint {
    public static void Print3(String gg,String text,Context context)
    {
        zpBluetoothPrinter BLprinter = new zpBluetoothPrinter(context);
        byte[] sendData2 = null;

        try {
            // If GBK is unavailable the text is skipped, but the trailing bytes are still written.
            sendData2 = text.getBytes("GBK");
            BLprinter.Write(sendData2);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        byte[] printGG = { 0x1B, 0x0D, 0x0A };
        BLprinter.Write(printGG);
        try {
            // Blocks the calling thread for one second after writing.
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

}
