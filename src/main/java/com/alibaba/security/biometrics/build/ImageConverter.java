package com.alibaba.security.biometrics.build;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * 人脸图转为 JPEG 数据
 */
public class ImageConverter {
    public static byte[] convert(Bitmap face) {
        if (face == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        face.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }
}
