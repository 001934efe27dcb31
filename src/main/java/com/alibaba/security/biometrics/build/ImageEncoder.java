package com.alibaba.security.biometrics.build;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * NV21 预览帧编码为 JPEG
 */
public class ImageEncoder {
    public static byte[] encode(byte[] yuv, int width, int height, int quality) {
        if (yuv == null || width <= 0 || height <= 0 || yuv.length < width * height * 3 / 2) {
            return null;
        }
        int[] argb = new int[width * height];
        int frame = width * height;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int c = 298 * Math.max(0, (yuv[y * width + x] & 0xff) - 16);
                int uv = frame + (y >> 1) * width + (x & ~1);
                int v = (yuv[uv] & 0xff) - 128;
                int u = (yuv[uv + 1] & 0xff) - 128;
                argb[y * width + x] = 0xff000000 | (clamp((c + 409 * v + 128) >> 8) << 16)
                        | (clamp((c - 100 * u - 208 * v + 128) >> 8) << 8) | clamp((c + 516 * u + 128) >> 8);
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(argb, width, height, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        bitmap.recycle();
        return out.toByteArray();
    }

    private static int clamp(int v) {
        return v < 0 ? 0 : (v > 255 ? 255 : v);
    }
}
