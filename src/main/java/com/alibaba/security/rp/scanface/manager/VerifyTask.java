package com.alibaba.security.rp.scanface.manager;

import android.content.Context;

import com.alibaba.security.rp.scanface.beans.GlobalParams;
import com.alibaba.security.rp.scanface.liveness.LivenessFlow;

import org.json.JSONObject;

/**
 * 一次完整认证: 刷脸、上传，再提交核验，结果交给 auditCallback
 */
public class VerifyTask {

    public interface AuditCallback {
        void onAuditStatus(int status);
    }

    public AuditCallback auditCallback;
    public String verifyToken;

    public VerifyTask(String verifyToken, AuditCallback auditCallback) {
        this.verifyToken = verifyToken;
        this.auditCallback = auditCallback;
    }

    public void start(Context context, JSONObject livenessParams) {
        GlobalParams params = new GlobalParams();
        params.verifyToken = verifyToken;
        new LivenessFlow().start(context, livenessParams, params, new VerifyCallback(this));
    }
}
