// Stand-in for the Alibaba face-liveness SDK's camera: the front camera reports the frames a test
// or the start feeds it.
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
        return frame == null ? 0 : frame.getWidth();
    }

    public int getPreviewHeight() {
        return frame == null ? 0 : frame.getHeight();
    }
}
