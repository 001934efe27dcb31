// Stand-in for the Alibaba face-liveness SDK (biometrics): one captured image (encrypted file path).
package com.alibaba.security.biometrics.face.auth.result;

import java.io.Serializable;

public class ImageResult implements Serializable {
    private String p;
    private String d;
    private long t;
    private int[] fr;
    private int dt;
    private float mb, gb, q, b;
    private float[] landmarks;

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

    public void setDt(int dt) {
        this.dt = dt;
    }

    public float getMb() {
        return mb;
    }

    public void setMb(float mb) {
        this.mb = mb;
    }

    public float getGb() {
        return gb;
    }

    public void setGb(float gb) {
        this.gb = gb;
    }

    public float getQ() {
        return q;
    }

    public void setQ(float q) {
        this.q = q;
    }

    public float getB() {
        return b;
    }

    public void setB(float b) {
        this.b = b;
    }

    public void setLandmarks(float[] landmarks) {
        this.landmarks = landmarks;
    }
}
