// Stand-in for the Alibaba face-liveness SDK (biometrics): a local face recognizer engine.
package com.alibaba.security.biometrics.facerecognition;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

public interface IFaceRecognizer {
    int getStatus();

    int init(Context context, Bundle params);

    FaceRecognitionResult recognize(byte[] image, int width, int height, int angle, byte[] template);

    FaceFeature extractFeature(Bitmap bitmap);

    String getVersion();
}
