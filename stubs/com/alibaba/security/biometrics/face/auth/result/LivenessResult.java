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
    private ImageResult qi, gi, li, oi;
    private final List<ImageResult> continueImages = new ArrayList<ImageResult>();
    private String aid, did, sid, uid, lid;
    private float illuminance;
    private int iso;
    private int reflectAdjustCode, reflectResult = -1, reflectFaceResult, reflectLeftEyeResult, reflectRightEyeResult;
    private int reflectFrames, reflectPrevFailTimes;
    private float reflectScore;
    private String reflectlog;
    private int recapResult, recapFrames, recapAvgTime;
    private float[] recapScore;
    private String recapLog;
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

    public ImageResult getOi() {
        return oi;
    }

    public void setOi(ImageResult oi) {
        this.oi = oi;
    }

    public List<ImageResult> getContinueImages() {
        return continueImages;
    }

    public long getBt() {
        return bt;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setLid(String lid) {
        this.lid = lid;
    }

    public void setIlluminance(float illuminance) {
        this.illuminance = illuminance;
    }

    public void setIso(int iso) {
        this.iso = iso;
    }

    public int getReflectAdjustCode() {
        return reflectAdjustCode;
    }

    public void setReflectAdjustCode(int code) {
        this.reflectAdjustCode = code;
    }

    public int getReflectResult() {
        return reflectResult;
    }

    public void setReflectResult(int result) {
        this.reflectResult = result;
    }

    public void setReflectScore(float score) {
        this.reflectScore = score;
    }

    public void setReflectFaceResult(int result) {
        this.reflectFaceResult = result;
    }

    public int getReflectLeftEyeResult() {
        return reflectLeftEyeResult;
    }

    public void setReflectLeftEyeResult(int result) {
        this.reflectLeftEyeResult = result;
    }

    public int getReflectRightEyeResult() {
        return reflectRightEyeResult;
    }

    public void setReflectRightEyeResult(int result) {
        this.reflectRightEyeResult = result;
    }

    public void setReflectFrames(int frames) {
        this.reflectFrames = frames;
    }

    public int getReflectPrevFailTimes() {
        return reflectPrevFailTimes;
    }

    public void setReflectPrevFailTimes(int times) {
        this.reflectPrevFailTimes = times;
    }

    public void setReflectlog(String log) {
        this.reflectlog = log;
    }

    public void setRecapResult(int result) {
        this.recapResult = result;
    }

    public void setRecapScore(float[] score) {
        this.recapScore = score;
    }

    public void setRecapLog(String log) {
        this.recapLog = log;
    }

    public void setRecapFrames(int frames) {
        this.recapFrames = frames;
    }

    public void setRecapAvgTime(int avgTime) {
        this.recapAvgTime = avgTime;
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
            json.put("lid", lid);
            if (reflectResult != -1) {
                json.put("reflectResult", reflectResult);
                json.put("reflectAdjustCode", reflectAdjustCode);
            }
        } catch (JSONException ignore) {
        }
        return json;
    }
}
