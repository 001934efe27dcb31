package com.alibaba.security.rp.jsbridge;

import com.alibaba.security.rp.trace.TraceReporter;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

/**
 * 页面埋点: {name, ...} 写入 TraceReporter
 */
public class RpTraceApi extends JsApiBase {

    @Override
    protected boolean execute(String params) {
        try {
            JSONObject json = new JSONObject(params == null || params.length() == 0 ? "{}" : params);
            HashMap<String, String> values = new HashMap<String, String>();
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                values.put(key, json.optString(key));
            }
            TraceReporter.sdkTrace(json.optString("name", "h5"), null, null, null, null, values);
            callback.success();
            return true;
        } catch (Exception e) {
            callback.error();
            return false;
        }
    }
}
