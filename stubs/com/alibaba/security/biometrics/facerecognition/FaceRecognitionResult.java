// Stand-in for the Alibaba face-liveness SDK (biometrics): a recognizer's answer.
package com.alibaba.security.biometrics.facerecognition;

public class FaceRecognitionResult {
    private final int result;
    private final float score;

    public FaceRecognitionResult(int result, float score) {
        this.result = result;
        this.score = score;
    }

    public int getResult() {
        return result;
    }

    public float getScore() {
        return score;
    }
}
