package com.milavan.ecs.device.sdk.util;

import java.util.Map;

/**
 * GET with URL-encoded query parameters; the body on HTTP 200, else null.
 */
public class AliyunWebUtils {

    public static String doGet(String url, Map<String, String> params) throws Exception {
        HttpSimpleClient.HttpResult result = HttpSimpleClient.httpGet(url, null, params, "utf-8", 30000, 30000);
        return result.getCode() == 200 ? result.getContent() : null;
    }
}
