package com.milavan.one.hybrid.common.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class Base64 {
    /**
     * Decodes a base64 image; null when the text is not an image.
     */
    public static Bitmap stringtoBitmap(String string) {
        try {
            byte[] bytes = android.util.Base64.decode(string, android.util.Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (Exception e) {
            return null;
        }
    }
}
