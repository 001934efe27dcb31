// Stand-in for the Alibaba face-liveness SDK (biometrics): one failed attempt at an action.
package com.alibaba.security.biometrics.face.auth.result;

import java.io.Serializable;

public class Mine implements Serializable {
    private final int t;
    private final long ts;

    public Mine(int failType, long time) {
        this.t = failType;
        this.ts = time;
    }

    public int getT() {
        return t;
    }
}
