/*
 * Handles the result of the submit request that VerifyCallback starts, and times it from the start
 * time it is given. When a liveness context is present, errors restart detection, with
 * FACE_ERROR_KEY 0 for general errors and 1 for network errors. Without a context, errors report
 * status -2 to the owning VerifyTask's auditCallback.
 */
package com.alibaba.security.rp.scanface.manager;

import android.os.Bundle;

import com.alibaba.security.biometrics.AuthContext;
import com.alibaba.security.rp.trace.TraceReporter;
import com.alibaba.security.rp.scanface.RpCallback;

import java.util.HashMap;

import org.json.JSONObject;

class SubmitCallback implements RpCallback {
    final VerifyCallback parent;
    /**
     * Taken from System.currentTimeMillis just before submit and used only for the submit_time
     * trace.
     */
    final long startTime;
    SubmitCallback(VerifyCallback parent, long startTime) {
        this.parent = parent;
        this.startTime = startTime;
    }
    @Override
    public void onError(AuthContext authContext, JSONObject result) {
        if (authContext != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("FACE_ERROR_KEY", 0);
            authContext.restartLivenessDetect(bundle);
        } else {
            parent.owner.auditCallback.onAuditStatus(-2);
        }
    }

    @Override
    public void onSuccess(AuthContext authContext, JSONObject result) {
        // For example, a start of 1000 and a current time of 1350 traces submit_time as "350".
        long totalTime = System.currentTimeMillis() - startTime;
        HashMap<String, String> values = new HashMap<String, String>();
        values.put("submit_time", String.valueOf(totalTime));
        TraceReporter.sdkTrace("upload", null, null, null, null, values);
        // optInt gives 0 when retCode is absent, which counts as a code other than 1.
        int ret = result.optInt("retCode");
        if (authContext != null) {
            // With a context, any code but 1 restarts detection and returns before reporting, so
            // the audit callback hears from this path only after liveness ends with success.
            if (ret != 1) {
                Bundle bundle = new Bundle();
                bundle.putInt("FACE_ERROR_KEY", 0);
                authContext.restartLivenessDetect(bundle);
                return;
            } else if (ret == 1) {
                authContext.endLivenessDetect(AuthContext.END_LIVENESS_SUCCESS, null);
            } else {
                authContext.endLivenessDetect(AuthContext.END_LIVENESS, null);
            }
        }
        // Without a context, every retCode, including 0, is passed straight through as the status.
        parent.owner.auditCallback.onAuditStatus(ret);
    }

    @Override
    public void onNetworkError(AuthContext authContext, JSONObject result) {
        if (authContext != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("FACE_ERROR_KEY", 1);
            authContext.restartLivenessDetect(bundle);
        } else {
            parent.owner.auditCallback.onAuditStatus(-2);
        }
    }

    @Override
    public void onUserCancel(AuthContext authContext, JSONObject result) {
        if (authContext != null) {
            authContext.endLivenessDetect(AuthContext.END_LIVENESS, null);
        }
        // Detection is ended if a context exists, and -1 is reported in either case.
        parent.owner.auditCallback.onAuditStatus(-1);
    }
}
