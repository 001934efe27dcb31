// Stand-in for the Alibaba face-liveness SDK (biometrics): no local recognizer engine ships with
// this build, so there is none to hand out.
package com.alibaba.security.biometrics.facerecognition;

public class FaceRecognizerFactory {
    public static IFaceRecognizer getInstance() {
        return null;
    }
}
