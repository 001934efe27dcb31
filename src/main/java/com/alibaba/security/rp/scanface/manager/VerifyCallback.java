/*
 * Handles the verify result for a VerifyTask: it either ends the flow with an audit status or
 * submits the verifyToken, leaving the submit outcome to SubmitCallback. Errors restart liveness
 * detection when a context exists and otherwise report -2.
 */
package com.alibaba.security.rp.scanface.manager;

import android.os.Bundle;

import com.alibaba.security.biometrics.AuthContext;
import com.alibaba.security.rp.RPSDK;
import com.alibaba.security.rp.scanface.RpCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class VerifyCallback implements RpCallback {

    final VerifyTask owner;
    VerifyCallback(VerifyTask parent) {
        this.owner = parent;
    }

    @Override
    public void onError(AuthContext authContext, JSONObject result) {
        if (authContext != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("FACE_ERROR_KEY", 0);
            authContext.restartLivenessDetect(bundle);
        } else {
            owner.auditCallback.onAuditStatus(-2);
        }
    }

    @Override
    public void onSuccess(AuthContext authContext, JSONObject result) {
        if (result != null) {
            // errorCode 5 ends detection and reports -2, while 157 reports 3 without ending it. A
            // missing errorCode reads as 0, and a null result skips these checks; both go on to
            // submit.
            if (result.optInt("errorCode") == 5) {
                if (authContext != null) {
                    authContext.endLivenessDetect(AuthContext.END_LIVENESS, null);
                }
                owner.auditCallback.onAuditStatus(-2);
                return;
            } else if (result.optInt("errorCode") == 157) {
                owner.auditCallback.onAuditStatus(3);
                return;
            }
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("verifyToken", owner.verifyToken);
        // Taken just before submit, so SubmitCallback's submit_time covers only the time from here
        // until its onSuccess.
        long submitStartTime = System.currentTimeMillis();
        RPVerifyMananger.submit(authContext, RPSDK.getContext(), params, new SubmitCallback(this, submitStartTime));
    }

    @Override
    public void onNetworkError(AuthContext authContext, JSONObject result) {
        if (authContext != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("FACE_ERROR_KEY", 1);
            authContext.restartLivenessDetect(bundle);
        } else {
            owner.auditCallback.onAuditStatus(-2);
        }
    }

    @Override
    public void onUserCancel(AuthContext authContext, JSONObject result) {
        // Unlike SubmitCallback, this reports -1 without ending liveness detection.
        owner.auditCallback.onAuditStatus(-1);
    }
}
