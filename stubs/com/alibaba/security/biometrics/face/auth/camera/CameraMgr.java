// Stand-in for the Alibaba face-liveness SDK's camera: the front camera sees the scene a test or
// the start feeds it and hands it on as NV21 preview frames.
package com.alibaba.security.biometrics.face.auth.camera;

import android.graphics.Bitmap;

public class CameraMgr {
    private static final CameraMgr INSTANCE = new CameraMgr();
    private volatile Bitmap frame;

    public static CameraMgr getInstance() {
        return INSTANCE;
    }

    public void feed(Bitmap frame) {
        this.frame = frame;
    }

    public Bitmap takeFrame() {
        return frame;
    }

    public int getPreviewWidth() {
        Bitmap f = frame;
        return f == null ? 0 : f.getWidth() & ~1;
    }

    public int getPreviewHeight() {
        Bitmap f = frame;
        return f == null ? 0 : f.getHeight() & ~1;
    }

    /** The scene now in front of the camera as an NV21 frame, or null when it sees nothing. */
    public byte[] takePreviewFrame() {
        Bitmap f = frame;
        if (f == null) {
            return null;
        }
        int w = f.getWidth() & ~1, h = f.getHeight() & ~1;
        int[] argb = new int[w * h];
        f.getPixels(argb, 0, w, 0, 0, w, h);
        byte[] nv21 = new byte[w * h * 3 / 2];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int c = argb[y * w + x];
                int r = (c >> 16) & 0xff, g = (c >> 8) & 0xff, b = c & 0xff;
                nv21[y * w + x] = (byte) (((66 * r + 129 * g + 25 * b + 128) >> 8) + 16);
                if ((y & 1) == 0 && (x & 1) == 0) {
                    int uv = w * h + (y >> 1) * w + x;
                    nv21[uv] = (byte) (((112 * r - 94 * g - 18 * b + 128) >> 8) + 128);
                    nv21[uv + 1] = (byte) (((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128);
                }
            }
        }
        return nv21;
    }
}
