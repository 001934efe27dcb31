// Stand-in for the Alibaba face-liveness SDK (biometrics): one camera frame (NV21) and the face
// found in it.
package com.alibaba.security.biometrics.liveness.face;

import android.graphics.Bitmap;
import android.graphics.Rect;

public class FaceFrame {
    final byte[] data;
    final int width, height, angle;
    final Rect face;
    final DetectInfo info = new DetectInfo();
    /** Mean luma of the upper and lower thirds of the face, and its centre. */
    float eyes, mouth, centerX, centerY;

    FaceFrame(byte[] data, int width, int height, int angle, Rect face) {
        this.data = data;
        this.width = width;
        this.height = height;
        this.angle = angle;
        this.face = face;
    }

    public int facesDetected() {
        return face == null ? 0 : 1;
    }

    public boolean hasFace() {
        return face != null;
    }

    public Rect getFaceSize() {
        return face == null ? new Rect() : face;
    }

    public float getFaceQuality() {
        return info.faceQuality;
    }

    public DetectInfo getDetectInfo() {
        return info;
    }

    public byte[] getImageData() {
        return data;
    }

    public int getImageWidth() {
        return width;
    }

    public int getImageHeight() {
        return height;
    }

    public int getImageAngle() {
        return angle;
    }

    /** The frame, or the part of it in crop, as a bitmap (NV21 to ARGB). */
    public Bitmap toBitmap(Rect crop) {
        Rect r = crop == null ? new Rect(0, 0, width, height) : crop;
        int[] argb = new int[r.width() * r.height()];
        int frame = width * height;
        for (int y = r.top; y < r.bottom; y++) {
            for (int x = r.left; x < r.right; x++) {
                int lum = (data[y * width + x] & 0xff) - 16;
                int uv = frame + (y >> 1) * width + (x & ~1);
                int v = (data[uv] & 0xff) - 128;
                int u = (data[uv + 1] & 0xff) - 128;
                int c = 298 * Math.max(0, lum);
                int red = clamp((c + 409 * v + 128) >> 8);
                int green = clamp((c - 100 * u - 208 * v + 128) >> 8);
                int blue = clamp((c + 516 * u + 128) >> 8);
                argb[(y - r.top) * r.width() + (x - r.left)] = 0xff000000 | (red << 16) | (green << 8) | blue;
            }
        }
        return Bitmap.createBitmap(argb, r.width(), r.height(), Bitmap.Config.ARGB_8888);
    }

    private static int clamp(int v) {
        return v < 0 ? 0 : (v > 255 ? 255 : v);
    }
}
