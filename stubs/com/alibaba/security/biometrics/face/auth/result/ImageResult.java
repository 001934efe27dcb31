// Stand-in for the Alibaba face-liveness SDK (biometrics): one captured image (encrypted file path).
package com.alibaba.security.biometrics.face.auth.result;

import java.io.Serializable;

public class ImageResult implements Serializable {
    private String p;
    private String d;
    private long t;
    private int[] fr;

    public String getP() {
        return p;
    }

    public void setP(String p) {
        this.p = p;
    }

    public String getD() {
        return d;
    }

    public void setD(String d) {
        this.d = d;
    }

    public long getT() {
        return t;
    }

    public void setT(long t) {
        this.t = t;
    }

    public int[] getFr() {
        return fr;
    }

    public void setFr(int[] fr) {
        this.fr = fr;
    }
}
