// Stand-in for the TOP API client SDK (com.milavan.sdk.top.HttpEngine): posts a TOP method with its
// parameters as a form to <gateway>/router/rest and reads {is_success, status_code, message, data}.
// The gateway is the backend stand-in (system property "mwms.backend") unless one is given.
package com.milavan.sdk.top;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.sdk.top.model.TopDataWrap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class HttpEngine {
    private final String gateway;
    private final String appKey;

    public HttpEngine(String gateway, String appKey) {
        this.gateway = gateway;
        this.appKey = appKey;
    }

    public String getGateway() {
        return gateway != null ? gateway : System.getProperty("mwms.backend");
    }

    public <T> TopDataWrap<T> execute(String method, Map<String, String> params, Type dataType) throws IOException {
        String base = getGateway();
        if (base == null) {
            throw new IOException("no TOP gateway configured");
        }
        StringBuilder form = new StringBuilder("method=").append(URLEncoder.encode(method, "UTF-8"));
        if (appKey != null) {
            form.append("&app_key=").append(URLEncoder.encode(appKey, "UTF-8"));
        }
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (e.getValue() != null) {
                form.append('&').append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue(), "UTF-8"));
            }
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(base + "/router/rest").openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        conn.setDoOutput(true);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=utf-8");
        try (OutputStream out = conn.getOutputStream()) {
            out.write(form.toString().getBytes("UTF-8"));
        }
        int status = conn.getResponseCode();
        InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
        String body = in == null ? "" : read(in);
        TopDataWrap<T> wrap = new TopDataWrap<>();
        JSONObject json = body.trim().startsWith("{") ? JSON.parseObject(body) : null;
        if (json == null) {
            wrap.is_success = false;
            wrap.status_code = String.valueOf(status);
            return wrap;
        }
        wrap.is_success = json.getBooleanValue("is_success");
        wrap.status_code = json.getString("status_code");
        wrap.message = json.getString("message");
        Object data = json.get("data");
        if (data != null && dataType != null) {
            wrap.data = JSON.parseObject(JSON.toJSONString(data), dataType);
        }
        return wrap;
    }

    private static String read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
