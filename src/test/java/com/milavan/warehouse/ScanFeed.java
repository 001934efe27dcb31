package com.milavan.warehouse;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import java.util.Arrays;

/** Builds NV21 camera frames that show a code in their centre, for the camera the scan screens drive. */
public final class ScanFeed {

    private ScanFeed() {
    }

    public static byte[] frame(String text, BarcodeFormat format, int width, int height) throws Exception {
        boolean square = format == BarcodeFormat.QR_CODE;
        int w = square ? height / 3 : width / 3;
        int h = square ? height / 3 : height / 6;
        BitMatrix m = new MultiFormatWriter().encode(text, format, w, h);
        byte[] data = new byte[width * height * 3 / 2];
        Arrays.fill(data, 0, width * height, (byte) 255);
        Arrays.fill(data, width * height, data.length, (byte) 128);
        int x0 = (width - m.getWidth()) / 2;
        int y0 = (height - m.getHeight()) / 2;
        for (int y = 0; y < m.getHeight(); y++) {
            for (int x = 0; x < m.getWidth(); x++) {
                if (m.get(x, y)) {
                    data[(y0 + y) * width + x0 + x] = 0;
                }
            }
        }
        return data;
    }
}
