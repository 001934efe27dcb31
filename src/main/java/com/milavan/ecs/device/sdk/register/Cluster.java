/*
 * Lists the devices of one cluster from the publish API as DeviceDescriptor objects. rawRequest
 * signs the cluster code with the tenant key and a timestamp, then GETs
 * /publish/api/cluster/{code}/devices. request parses any non-null reply, which must carry code
 * 200 and a data array.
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

public class Cluster {

    private static final String TAG = Cluster.class.getSimpleName();

    private static final int HTTP_RESPONSE_OK = 200;

    public static List<DeviceDescriptor> parseResponseParameters(String registerResult) throws Exception {
        LogUtil.logD(TAG, "registerResult=" + registerResult);
        JSONObject jsonObject = JSONObject.parseObject(registerResult);
        // A missing code field throws NullPointerException on unboxing; other codes throw with the
        // raw reply.
        long code = jsonObject.getLong("code").longValue();
        if (code == HTTP_RESPONSE_OK) {
            return jsonObject.getJSONArray("data").toJavaList(DeviceDescriptor.class);
        } else {
            throw new Exception("response error: " + registerResult);
        }
    }


    public static String rawRequest(String url, String commandService, String ecnCode, String tenantKey) throws Exception {
        final Map<String, String> params = new HashMap<>(1);
        String timestamp = String.valueOf(System.currentTimeMillis());
        params.put("timestamp", timestamp);
        // Example: code "E1", key "k" and timestamp 1000 sign "E1-k-1000info", the same string
        // Register.rawRequest builds for manual lookup.
        String signString = ecnCode + "-" + tenantKey + "-" + timestamp + "info";
        params.put("token", MD5Util.md5With32(signString));
        String tailUrl = "/publish/api/cluster/" + ecnCode + "/devices";
        // The path is always appended, so url must be the bare base address.
        url = url + tailUrl;

        return AliyunWebUtils.doGet(url, params);
    }

    public static List<DeviceDescriptor> request(String url, String commandService, String ecnCode, String tenantKey) throws Exception {
        String registerResult = rawRequest(url, commandService, ecnCode, tenantKey);
        List<DeviceDescriptor> responseParametersList = null;
        if (registerResult != null) {
            responseParametersList = parseResponseParameters(registerResult);
        }

        return responseParametersList;

    }
}
