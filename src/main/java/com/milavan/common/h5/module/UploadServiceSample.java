/*
 * Handles the bridge action "doMyHandler". It replies with an error when params does not parse as
 * a JSON object, and otherwise replies with success and the fixed data test=1234.
 */
package com.milavan.common.h5.module;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadServiceSample extends WVApiPlugin {
    @Override
    public boolean execute(String action, String params, WVCallBackContext callbackContext) {
        if ("doMyHandler".equals(action)) {
            doMyHandler(params, callbackContext);
            return true;
        }
        return false;
    }

    private void doMyHandler(String params, WVCallBackContext callbackContext) {
        try {
            // only checks that params is valid JSON
            new JSONObject(params);
        } catch (JSONException e) {
            callbackContext.error();
            return;
        }

        // The reply contents never depend on what params held.
        WVResult wvResult = new WVResult();
        wvResult.addData("test", "1234");
        callbackContext.success(wvResult);
    }
}
