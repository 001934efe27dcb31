/*
 * Answers a JavaScript bridge request with the SDK names and versions held by the shared
 * DeviceInfoCollector, after recording the request's verifyToken for tracing. The request succeeds
 * only when the RP SDK name and version are both present; otherwise the page gets errorMsg NO_INFO
 * through the error callback.
 */
package com.alibaba.security.rp.jsbridge;

import android.taobao.windvane.jsbridge.WVResult;
import android.util.Log;

import com.alibaba.security.rp.activity.RPH5Activity;
import com.alibaba.security.rp.trace.TraceReporter;
import com.alibaba.security.rp.utils.DeviceInfoCollector;

import org.json.JSONException;
import org.json.JSONObject;

public class GetSdkInfoApi extends JsApiBase {

    @Override
    protected boolean execute(String params) {
        String verifyToken = "";

        // A params string that is not JSON or has no verifyToken is only logged, so tracing
        // receives the empty token.
        try {
            JSONObject object = new JSONObject(params);
            verifyToken = object.getString("verifyToken");
        } catch (JSONException e) {
            Log.e("RPSDKLOG", e.getLocalizedMessage());
        }

        TraceReporter.setVerifyToken(verifyToken);

        WVResult result = new WVResult();

        // check info
        DeviceInfoCollector infoCollector = DeviceInfoCollector.getInstance();
        String rpSdkName = infoCollector.rpSdkName;
        String rpSdkVersion = infoCollector.rpSdkVersion;
        String livenessSdkName = infoCollector.livenessSdkName;
        String livenessSdkVersion = infoCollector.livenessSdkVersion;
        if (rpSdkName != null && rpSdkVersion != null) {
            result.addData("rpSdkName", rpSdkName);
            result.addData("rpSdkVersion", rpSdkVersion);
            // The liveness fields are not null-checked; DeviceInfoReporter.getDeviceInfo sets them
            // to empty strings when the face Setting class is absent.
            result.addData("livenessSdkName", livenessSdkName);
            result.addData("livenessSdkVersion", livenessSdkVersion);
            // sdkNoUI is false only when the page runs inside RPH5Activity; any other host, or no
            // context, reports true.
            if (context != null && context instanceof RPH5Activity) {
                result.addData("sdkNoUI", "false");
            } else {
                result.addData("sdkNoUI", "true");
            }
            callback.success(result);
        } else {
            result.addData("errorMsg", "NO_INFO");
            callback.error(result);
        }
        return true;

    }
}
