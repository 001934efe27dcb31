/*
 * Passes the face-detection engine's callbacks on to LivenessFlow. A finished detection goes to
 * handleResult and an error goes to handleError, each with the LivenessResult stored under
 * "K_RESULT_DATA" in the extras. Before each retry it reads the flow's event flags to decide
 * whether a retry may go ahead. It also forwards record bundles to the liveness trace.
 */
package com.alibaba.security.rp.scanface.liveness;

import android.os.Bundle;

import com.alibaba.security.biometrics.AuthContext;
import com.alibaba.security.biometrics.face.auth.result.LivenessResult;
import com.alibaba.security.rp.trace.TraceReporter;

import java.util.HashMap;

class LivenessAuthCallback implements AuthContext.AuthCallback {

    final LivenessFlow flow;

    LivenessAuthCallback(final LivenessFlow flow) {
        this.flow = flow;
    }

    @Override
    public void onMessage(AuthContext authContext, String type, Bundle extras) {
        return;
    }

    @Override
    public void onSuccess(AuthContext authContext, Bundle extras) {
        LivenessResult result = (LivenessResult)extras.getSerializable("K_RESULT_DATA");

        flow.handleResult(authContext, result);
    }

    @Override
    public void onError(AuthContext authContext, int errorCode, Bundle extras) {
        LivenessResult livenessResult = (LivenessResult)extras.getSerializable(
            "K_RESULT_DATA");
        flow.handleError(authContext, livenessResult);
    }

    @Override
    public void onFinish(Bundle extras) {

    }

    @Override
    public void doRecord(Bundle extras) {
        HashMap<String, Object> logMap = new HashMap<>();
        // Null extras are skipped, so no trace entry is made. Otherwise every key in the bundle is
        // copied into a map for TraceReporter.
        if (extras != null) {
            for (String key : extras.keySet()) {
                logMap.put(key, extras.get(key));
            }
            TraceReporter.livenessTrace(logMap);
        }
    }

    /**
     * Returns 1 when the verify limit has been flagged and 2 when a network error has been
     * flagged. Otherwise it starts a new event report and returns 0. The flags read here come from
     * earlier reports, because the report started now runs on its own thread and may not have
     * finished.
     */
    @Override
    public int onBeforeRetry(AuthContext authContext, Bundle extras) {
        if (flow.verifyLimited) {
            return 1;
        } else if (flow.networkError) {
            return 2;
        }
        flow.reportVerifyEvent();
        return 0;
    }
}
