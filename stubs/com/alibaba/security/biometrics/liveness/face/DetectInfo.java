// Stand-in for the Alibaba face-liveness SDK (biometrics): measures of one detected frame.
package com.alibaba.security.biometrics.liveness.face;

public class DetectInfo {
    float brightness;
    float faceQuality;
    float faceSpeed;
    float[] landmarks;

    public float getMotionBlur() {
        return 0F;
    }

    public float getGaussianBlur() {
        return 0F;
    }

    public float getFaceQuality() {
        return faceQuality;
    }

    public float getBrightness() {
        return brightness;
    }

    public float getFaceSpeed() {
        return faceSpeed;
    }

    public boolean isPitch3d() {
        return false;
    }

    public float[] getLandmarks() {
        return landmarks;
    }

    // no reflect (screen-flash) detection in this stand-in: it reports nothing measured
    public float getReflectScore() {
        return 0F;
    }

    public float getReflectBrightnessScore() {
        return 0F;
    }

    public int getReflectFrames() {
        return 0;
    }

    public int getReflectResult() {
        return -1;
    }

    public int getReflectBrightnessResult() {
        return -1;
    }

    public int getReflectBrightnessFrames() {
        return 0;
    }

    public int getReflectLeftEyeResult() {
        return -1;
    }

    public int getReflectRightEyeResult() {
        return -1;
    }

    public int getReflectEyeResult() {
        return -1;
    }

    public int getReflectEyeFrames() {
        return 0;
    }

    public int getReflectEyeValidFrames() {
        return 0;
    }

    public String getBrightnessScoresLog() {
        return "";
    }

    public String getBrightnessHistoryLog() {
        return "";
    }
}
