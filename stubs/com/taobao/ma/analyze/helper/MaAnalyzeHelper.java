// Stand-in for the MA scan SDK's frame helper: wraps an NV21 preview frame in a YuvImage.
package com.taobao.ma.analyze.helper;

import android.graphics.ImageFormat;
import android.graphics.YuvImage;
import android.hardware.Camera;

public class MaAnalyzeHelper {

    public static YuvImage buildYuvImage(byte[] data, Camera camera) {
        if (data == null || camera == null) {
            return null;
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        if (size == null || data.length < size.width * size.height) {
            return null;
        }
        return new YuvImage(data, ImageFormat.NV21, size.width, size.height, null);
    }
}
