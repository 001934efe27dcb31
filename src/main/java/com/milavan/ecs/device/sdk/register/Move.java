/*
 * Asks the publish API to move a device node to another warehouse by POSTing an empty JSON object
 * to a signed url. Both request overloads build the request the same way; they differ only in
 * whether the warehouse type joins the signature and the path. Each returns the success flag of a
 * 200 reply and false otherwise.
 */
package com.milavan.ecs.device.sdk.register;

import com.alibaba.fastjson.JSONObject;
import com.milavan.ecs.device.sdk.util.HttpSimpleClient;
import com.milavan.ecs.device.sdk.util.LogUtil;
import com.milavan.ecs.device.sdk.util.MD5Util;

import java.util.HashMap;
import java.util.Map;

/**
 * 节点移动（设备中心迁移站点）
 */
public class Move {
    private static final String TAG = Move.class.getSimpleName();

    private static final int HTTP_RESPONSE_OK = 200;

    /**
     * Constant names double as the type segment of the url and the signature, because an enum's
     * toString is its name.
     */
    public static enum WarehouseType {
        dms,
        wms,
        third,
        business,
        tmssite,
        diwang
    }

    public static boolean request(String url, String ecnCode, String warehouseId, WarehouseType warehouseType, String tenantKey, int connectTimeout, int readTimeout) throws Exception {
        boolean ret = false;
        long timestamp = System.currentTimeMillis();
        // Example: "E1", "W2", wms, timestamp 1000 and key "k" sign "E1-W2-wms-1000-k-move".
        String signMsg = ecnCode + "-" + warehouseId + "-" + warehouseType.toString() + "-" + timestamp + "-" + tenantKey + "-move";
        String token = MD5Util.md5With32(signMsg);

        // That example yields url +
        // "/publish/api/device/E1/move/warehouse/W2/type/wms?timestamp=1000&token=" + token; the
        // path is appended unconditionally.
        String fullUrl = url + "/publish/api/device/" + ecnCode + "/move/warehouse/" + warehouseId + "/type/" + warehouseType.toString() + "?timestamp=" + timestamp + "&token=" + token;
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Content-Type", "application/json; charset=UTF-8");
        String body = "{}";
        LogUtil.logD(TAG, "url: " + fullUrl + " body:" + body);
        HttpSimpleClient.HttpResult httpResult = HttpSimpleClient.httpPost(fullUrl, headers, body, "utf-8", connectTimeout, readTimeout);

        LogUtil.logI(TAG, "registerResult: " + httpResult.getContent());
        // Non-200 replies and empty content return false without any parsing.
        if (httpResult.getCode() == HTTP_RESPONSE_OK && httpResult.getContent() != null) {
            JSONObject json = JSONObject.parseObject(httpResult.getContent());
            // A 200 reply without a success field yields a null Boolean, and unboxing it into ret
            // throws NullPointerException.
            ret = json.getBoolean("success");
        }

        return ret;
    }

    public static boolean request(String url, String ecnCode, String warehouseId, String tenantKey, int connectTimeout, int readTimeout) throws Exception {
        boolean ret = false;
        long timestamp = System.currentTimeMillis();
        // Same as the typed overload but without the type, for example "E1-W2-1000-k-move".
        String signMsg = ecnCode + "-" + warehouseId + "-" + timestamp + "-" + tenantKey + "-move";
        String token = MD5Util.md5With32(signMsg);

        String fullUrl = url + "/publish/api/device/" + ecnCode + "/move/warehouse/" + warehouseId + "?timestamp=" + timestamp + "&token=" + token;
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Content-Type", "application/json; charset=UTF-8");
        String body = "{}";
        LogUtil.logD(TAG, "url: " + fullUrl + " body:" + body);
        HttpSimpleClient.HttpResult httpResult = HttpSimpleClient.httpPost(fullUrl, headers, body, "utf-8", connectTimeout, readTimeout);

        LogUtil.logI(TAG, "registerResult: " + httpResult.getContent());
        if (httpResult.getCode() == HTTP_RESPONSE_OK && httpResult.getContent() != null) {
            JSONObject json = JSONObject.parseObject(httpResult.getContent());
            ret = json.getBoolean("success");
        }

        return ret;
    }
}
