// Stand-in for the Alibaba face-liveness SDK (biometrics): the face part of a detected frame.
package com.alibaba.security.biometrics.face.auth.util;

import android.graphics.Bitmap;

import com.alibaba.security.biometrics.liveness.face.FaceFrame;

public class FaceImageUtil {
    /** The face cut out of the frame; null without a face. */
    public static Bitmap getImageFromFaceFrame(FaceFrame frame) {
        if (frame == null || !frame.hasFace()) {
            return null;
        }
        return frame.toBitmap(frame.getFaceSize());
    }
}
