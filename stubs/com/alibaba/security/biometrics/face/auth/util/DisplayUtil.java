// Stand-in for the Alibaba face-liveness SDK (biometrics): the camera stand-in hands frames upright.
package com.alibaba.security.biometrics.face.auth.util;

public class DisplayUtil {
    public static int getRotationAngle() {
        return 0;
    }
}
