/*
 * Lists the sibling devices of one node as DeviceDescriptor objects. rawRequest signs the ecn code
 * with the tenant key and a timestamp, builds /publish/api/device/{ecnCode}/sibling and GETs it.
 * request hands any non-null reply to the private parser, which accepts only code 200.
 */
package com.milavan.ecs.device.sdk.register;

import com.alibaba.fastjson.JSONObject;
import com.milavan.ecs.device.sdk.util.AliyunWebUtils;
import com.milavan.ecs.device.sdk.util.LogUtil;
import com.milavan.ecs.device.sdk.util.MD5Util;
import com.milavan.ecs.edgecomputenode.model.descriptor.DeviceDescriptor;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 同级依赖关系
 */
public class Sibling {

    private static final String TAG = Sibling.class.getSimpleName();

    private static final int HTTP_RESPONSE_OK = 200;
    private static final String URL_PATH = "/publish/api/device";

    private static List<DeviceDescriptor> parseResponseParameters(String registerResult) throws Exception {
        LogUtil.logD(TAG, "registerResult=" + registerResult);
        JSONObject jsonObject = JSONObject.parseObject(registerResult);
        // A missing code field throws NullPointerException on unboxing; other codes throw with the
        // reply text.
        long code = jsonObject.getLong("code").longValue();
        if (code == HTTP_RESPONSE_OK) {
            return jsonObject.getJSONArray("data").toJavaList(DeviceDescriptor.class);
        } else {
            throw new Exception("response error: " + registerResult);
        }
    }


    public static String rawRequest(String url, String commandService, String ecnCode, String tenantKey) throws Exception {
        final Map<String, String> params = new HashMap<String, String>(16);
        String timestamp = String.valueOf(System.currentTimeMillis());
        params.put("timestamp", timestamp);
        // Example: "E1", key "k" and timestamp 1000 sign "E1-k-1000sibling".
        String signString = ecnCode + "-" + tenantKey + "-" + timestamp + "sibling";
        params.put("token", MD5Util.md5With32(signString));

        // The base path is appended only if missing, then "/E1/sibling" is added for ecnCode "E1".
        String fullUrl = url;
        if (!fullUrl.contains(URL_PATH)) {
            fullUrl = fullUrl + URL_PATH;
        }
        fullUrl = fullUrl + "/" + ecnCode + "/sibling";

        // The logged params include the token and the timestamp.
        LogUtil.logD(TAG, "Getting url:" + fullUrl + " param:" + params.toString());
        return AliyunWebUtils.doGet(fullUrl, params);
    }

    public static List<DeviceDescriptor> request(String url, String commandService, String ecnCode, String tenantKey) throws Exception {
        String registerResult = rawRequest(url, commandService, ecnCode, tenantKey);
        List<DeviceDescriptor> responseParameters = null;
        // A null reply returns null without parsing.
        if (registerResult != null) {
            responseParameters = parseResponseParameters(registerResult);
        }

        return responseParameters;

    }
}
