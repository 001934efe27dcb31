// Stand-in for the Alibaba face-liveness SDK (biometrics): the outcome of a liveness session.
package com.alibaba.security.biometrics.face.auth.result;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LivenessResult implements Serializable {
    private int recognizeResult = -1;
    private float recognizeResultScore;
    private ImageResult qi, gi, li;
    private String k;
    private int r;
    private int rt;
    private long bt, et;
    private final List<ActionResult> as = new ArrayList<ActionResult>();

    public int getRecognizeResult() {
        return recognizeResult;
    }

    public void setRecognizeResult(int recognizeResult) {
        this.recognizeResult = recognizeResult;
    }

    public float getRecognizeResultScore() {
        return recognizeResultScore;
    }

    public void setRecognizeResultScore(float score) {
        this.recognizeResultScore = score;
    }

    public ImageResult getQi() {
        return qi;
    }

    public void setQi(ImageResult qi) {
        this.qi = qi;
    }

    public ImageResult getGi() {
        return gi;
    }

    public void setGi(ImageResult gi) {
        this.gi = gi;
    }

    public ImageResult getLi() {
        return li;
    }

    public void setLi(ImageResult li) {
        this.li = li;
    }

    public String getK() {
        return k;
    }

    public void setK(String k) {
        this.k = k;
    }

    /** Ending code of the session: 0 done, 159 the user left, 162 too many tries. */
    public int getR() {
        return r;
    }

    public void setR(int r) {
        this.r = r;
    }

    public int getRt() {
        return rt;
    }

    public void increaseRetryTime() {
        rt++;
    }

    public void setBt(long bt) {
        this.bt = bt;
    }

    public void setEt(long et) {
        this.et = et;
    }

    public List getAs() {
        return as;
    }

    public void addActionResult(ActionResult action) {
        as.add(action);
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("r", r);
            json.put("rt", rt);
            json.put("bt", bt);
            json.put("et", et);
            JSONArray actions = new JSONArray();
            for (ActionResult a : as) {
                actions.put(a.getAt());
            }
            json.put("as", actions);
        } catch (JSONException ignore) {
        }
        return json;
    }
}
