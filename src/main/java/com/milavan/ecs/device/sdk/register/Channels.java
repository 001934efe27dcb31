/*
 * Fetches channel information for one or more device ids from the publish API and turns the reply
 * into ResponseParameters. rawRequest joins the ids, signs them with a timestamp and the tenant
 * key, and issues a GET. request passes any non-null reply to parseResponseParameters, which
 * accepts only replies whose code field is 200.
 */
package com.milavan.ecs.device.sdk.register;

import com.alibaba.fastjson.JSONObject;
import com.milavan.ecs.device.sdk.util.AliyunWebUtils;
import com.milavan.ecs.device.sdk.util.LogUtil;
import com.milavan.ecs.device.sdk.util.MD5Util;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Channels {

    private static final String TAG = Channels.class.getSimpleName();

    private static final int HTTP_RESPONSE_OK = 200;
    private static final String CHANNELS_URL_PATH = "/publish/api/device/channels";

    public static List<ResponseParameters> parseResponseParameters(String registerResult) throws Exception {
        JSONObject jsonObject = JSONObject.parseObject(registerResult);
        // A reply without a code field throws NullPointerException when unboxed; any code other
        // than 200 throws with the raw reply in the message.
        long code = jsonObject.getLong("code").longValue();
        if (code == HTTP_RESPONSE_OK) {
            return jsonObject.getJSONArray("data").toJavaList(ResponseParameters.class);
        } else {
            throw new Exception("response error: " + registerResult);
        }
    }

    public static String rawRequest(String url, String[] multipleUdaIds, String tenantKey) throws Exception {
        final Map<String, String> params = new HashMap<String, String>(1);
        String timestamp = String.valueOf(System.currentTimeMillis());
        params.put("timestamp", timestamp);
        // Needs at least one id, or index 0 throws; ids ["a","b"] become "a,b", used both in the
        // devices parameter and in the signature.
        String multipleUdaIdsStr = multipleUdaIds[0];
        for (int index = 1; index < multipleUdaIds.length; index++) {
            multipleUdaIdsStr += ",";
            multipleUdaIdsStr += multipleUdaIds[index];
        }
        // Example: ids "a,b", timestamp 1000 and key "k" sign "a,b-1000-k-channels".
        String signString = multipleUdaIdsStr + "-" + timestamp + "-" + tenantKey + "-" + "channels";
        params.put("token", MD5Util.md5With32(signString));
        params.put("devices", multipleUdaIdsStr);
        // Appends the path only when the caller's url lacks it, so a full endpoint url also works.
        if (!url.contains(CHANNELS_URL_PATH)) {
            url = url + CHANNELS_URL_PATH;
        }
        return AliyunWebUtils.doGet(url, params);
    }

    public static List<ResponseParameters> request(String url, String[] multipleUdaIds, String tenantKey) throws Exception {
        String registerResult = rawRequest(url, multipleUdaIds, tenantKey);

        List<ResponseParameters> responseParametersList = null;
        if (registerResult != null) {
            responseParametersList = parseResponseParameters(registerResult);
        }

        return responseParametersList;

    }

    public static List<ResponseParameters> request(String url, RequestParameters requestParameters) throws Exception {

        return request(url, requestParameters.getMultipleUdaIds(), requestParameters.getTenantKey());
    }
}
