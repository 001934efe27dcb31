// Stand-in for the Alibaba face-liveness SDK (biometrics): one detected action and its images.
package com.alibaba.security.biometrics.face.auth.result;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ActionResult implements Serializable {
    private final List<ImageResult> is = new ArrayList<ImageResult>();
    private int at;
    private long bt;
    private long et;
    private int td;
    private final List<Mine> ms = new ArrayList<Mine>();

    public List getIs() {
        return is;
    }

    public void addImageResult(ImageResult image) {
        is.add(image);
    }

    public int getAt() {
        return at;
    }

    public void setAt(int at) {
        this.at = at;
    }

    public void setBt(long bt) {
        this.bt = bt;
    }

    public void setEt(long et) {
        this.et = et;
    }

    public void addMine(Mine mine) {
        ms.add(mine);
    }

    public List<Mine> getMs() {
        return ms;
    }

    public void setTd(int td) {
        this.td = td;
    }
}
