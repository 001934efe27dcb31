package com.milavan.ecs.device.sdk.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Plain HTTP GET and POST for the register calls.
 */
public class HttpSimpleClient {

    public static class HttpResult {
        private final int code;
        private final String content;

        public HttpResult(int code, String content) {
            this.code = code;
            this.content = content;
        }

        public int getCode() {
            return code;
        }

        public String getContent() {
            return content;
        }
    }

    public static HttpResult httpGet(String url, Map<String, String> headers, Map<String, String> params, String encoding,
                                     int connectTimeoutMs, int readTimeoutMs) throws Exception {
        String query = encode(params, encoding);
        String full = query.isEmpty() ? url : url + (url.contains("?") ? "&" : "?") + query;
        return request("GET", full, headers, null, encoding, connectTimeoutMs, readTimeoutMs);
    }

    public static HttpResult httpPost(String url, Map<String, String> headers, String body, String encoding,
                                      int connectTimeoutMs, int readTimeoutMs) throws Exception {
        return request("POST", url, headers, body, encoding, connectTimeoutMs, readTimeoutMs);
    }

    static String encode(Map<String, String> params, String encoding) throws Exception {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(e.getKey(), encoding)).append('=')
                        .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), encoding));
            }
        }
        return sb.toString();
    }

    private static HttpResult request(String method, String url, Map<String, String> headers, String body, String encoding,
                                      int connectTimeoutMs, int readTimeoutMs) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setRequestMethod(method);
            conn.setConnectTimeout(connectTimeoutMs);
            conn.setReadTimeout(readTimeoutMs);
            if (headers != null) {
                for (Map.Entry<String, String> e : headers.entrySet()) {
                    conn.setRequestProperty(e.getKey(), e.getValue());
                }
            }
            if (body != null) {
                conn.setDoOutput(true);
                OutputStream out = conn.getOutputStream();
                out.write(body.getBytes(encoding));
                out.close();
            }
            int code = conn.getResponseCode();
            InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            String content = null;
            if (in != null) {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                int n;
                while ((n = in.read(buf)) > 0) {
                    bos.write(buf, 0, n);
                }
                in.close();
                content = bos.toString(encoding);
            }
            return new HttpResult(code, content);
        } finally {
            conn.disconnect();
        }
    }
}
