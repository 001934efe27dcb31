package com.milavan.sdk.top;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.milavan.sdk.top.model.TopDataWrap;

import java.io.IOException;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Calls TOP APIs: a form POST of the method, app key, timestamp and the API's parameters to the
 * gateway. The answer is {"<method>_response":{"result":{is_success, status_code, data}}}, or
 * {"error_response":{code, msg}} on a refusal.
 */
public class HttpEngine {

    private final String gateway;
    private final String appKey;
    private final OkHttpClient client;

    public HttpEngine(String gateway, String appKey) {
        this.gateway = gateway;
        this.appKey = appKey;
        this.client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .build();
    }

    public String getGateway() {
        return gateway;
    }

    public String getAppKey() {
        return appKey;
    }

    /**
     * Sends the call and returns the "result" of its response, read as TopDataWrap of dataType.
     */
    public <T> TopDataWrap<T> execute(String method, Map<String, String> params, Type dataType) throws IOException {
        Map<String, String> all = new TreeMap<>();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (e.getValue() != null) {
                    all.put(e.getKey(), e.getValue());
                }
            }
        }
        all.put("method", method);
        all.put("app_key", appKey == null ? "" : appKey);
        all.put("format", "json");
        all.put("v", "2.0");
        all.put("timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> e : all.entrySet()) {
            form.add(e.getKey(), e.getValue());
        }
        Request request = new Request.Builder().url(gateway).post(form.build()).build();
        String body;
        try (Response response = client.newCall(request).execute()) {
            body = response.body() == null ? "" : response.body().string();
        }
        JSONObject json = JSON.parseObject(body);
        if (json == null) {
            throw new IOException("empty TOP response");
        }
        JSONObject error = json.getJSONObject("error_response");
        if (error != null) {
            throw new IOException("TOP error " + error.getString("code") + ": " + error.getString("msg"));
        }
        JSONObject wrap = json.getJSONObject(method.replace('.', '_') + "_response");
        JSONObject result = wrap == null ? null : wrap.getJSONObject("result");
        if (result == null) {
            throw new IOException("no result in TOP response");
        }
        TopDataWrap<T> out = new TopDataWrap<>();
        out.is_success = result.getBooleanValue("is_success");
        out.status_code = result.getString("status_code");
        out.status_msg = result.getString("status_msg");
        Object data = result.get("data");
        if (data != null && dataType != null) {
            out.data = JSON.parseObject(data instanceof String ? (String) data : JSON.toJSONString(data), dataType);
        }
        return out;
    }
}
