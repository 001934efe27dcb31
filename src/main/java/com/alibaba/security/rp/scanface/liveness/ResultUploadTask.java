/*
 * Posts the Biometric result JSON built by uploadImages to the verification service and reports
 * the outcome to the flow's RpCallback. The payload is wrapped as a single element with name,
 * valueMeta and value, and sent as a stringified array next to the verify token. The time taken by
 * the call is traced as api_upload when the request itself succeeds.
 */
package com.alibaba.security.rp.scanface.liveness;

import com.alibaba.security.biometrics.AuthContext;
import com.alibaba.security.rp.trace.TraceReporter;
import com.alibaba.security.rp.utils.MtopHelper;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ResultUploadTask implements Runnable {
    final LivenessFlow owner;
    final JSONObject          payload;
    final int                 mode;
    final AuthContext         context;

    ResultUploadTask(final LivenessFlow owner, final JSONObject payload,
                     final int mode, final AuthContext context) {
        this.owner = owner;
        this.payload = payload;
        this.mode = mode;
        this.context = context;
    }

    public void run() {
        long startUploadResult = System.currentTimeMillis();
        JSONObject arrayElementJsonObject = new JSONObject();
        try {
            arrayElementJsonObject.put("name", "Biometric");
            arrayElementJsonObject.put("valueMeta", "JsonType");
            arrayElementJsonObject.put("value", payload);

            Map<String, String> params = new HashMap<>();
            params.put("verifyToken", owner.globalParams.verifyToken);
            JSONArray elementsValueJsonArray = new JSONArray();
            elementsValueJsonArray.put(arrayElementJsonObject);
            params.put("elements", elementsValueJsonArray.toString());
            // Mode 0 goes to mtop.verifycenter.rp.upload, and 1 or any other value goes to the
            // cloud upload API.
            final String api = mode == 0 ? "mtop.verifycenter.rp.upload" : "mtop.verifycenter.rp.cloud.upload";
            MtopResponse response = MtopHelper.callMtopSync(
                owner.context, api, "1.0", false, params);
            JSONObject resultJson = new JSONObject();
            // A successful request still counts as failed, with errorCode 2, unless
            // isUploadSuccess finds the success status in the reply.
            if (response.isApiSuccess()) {
                JSONObject dataJson = response.getDataJsonObject();
                if (LivenessFlow.isUploadSuccess(dataJson)) {
                    resultJson.put("errorCode", 0);
                    owner.callback.onSuccess(context, resultJson);
                } else {
                    resultJson.put("errorCode", 2);
                    owner.callback.onError(context, resultJson);

                }
            } else { //请求失败的场景
                // A failed request reports the response code and message, then returns early, so
                // no api_upload timing is traced for it.
                resultJson.put("errorCode", response.getResponseCode());
                resultJson.put("errorMsg", response.getRetMsg());
                owner.callback.onError(context, resultJson);
                return;
            }
            long endUploadResult = System.currentTimeMillis();
            HashMap<String, String> param = new HashMap<>();
            param.put("api_upload", String.valueOf(endUploadResult - startUploadResult));
            TraceReporter.sdkTrace("api_upload", null, null, null, null, param);
        } catch (JSONException e) {
            //ignore
        }
    }
}
