// Stand-in for the Alibaba face-liveness SDK (biometrics): a face feature template.
package com.alibaba.security.biometrics.facerecognition;

public class FaceFeature {
    private final byte[] feature;

    public FaceFeature(byte[] feature) {
        this.feature = feature;
    }

    public byte[] getFeature() {
        return feature;
    }
}
