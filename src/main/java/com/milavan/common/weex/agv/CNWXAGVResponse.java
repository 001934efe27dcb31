/*
 * Holds the result that a native module returns to a Weex script, and flattens it into a plain map
 * for a JSCallback. getResponseMap copies data, errorInfo, success, error, message and code into
 * the map, and leaves errorCode out. A String data that JsonUtil judges to be JSON is parsed with
 * fastjson, so the script receives an object rather than text. toString leaves out message, code
 * and errorInfo.
 */
package com.milavan.common.weex.agv;

import com.alibaba.fastjson.JSON;
import com.milavan.base.network.WError;
import com.milavan.one.hybrid.common.utils.JsonUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Weex调用Java服务返回值定义
 *
 * @param <T: T是实际返回值的JSONObject、String等等各种类型>
 */
public class CNWXAGVResponse<T> {

    /**
     * 是否成功
     */
    public boolean success;
    /**
     * 返回错误码 -> 此接口必有
     */
    public String error;

    /**
     * 协议规定的错误码，异常时必须有
     */
    public String errorCode;

    /**
     * 返回数据 -> 此接口必有
     */
    public T data;


    public String message;

    public String code;

    public WError errorInfo;


    @Override
    public String toString() {
        return "CNWXAGVResponse{" +
                "success=" + success +
                ", error='" + error + '\'' +
                ", errorCode='" + errorCode + '\'' +
                ", data=" + data +
                '}';
    }

    public static Map<String, Object> getResponseMap(CNWXAGVResponse response) {
        Map<String, Object> returnMap = new HashMap<>();
        // A null data is replaced by a fresh empty Object, so the map always has a non-null data
        // entry.
        if (response.data == null) {
            returnMap.put("data", new Object());
        } else if (response.data instanceof String) {
            if (JsonUtil.isJsonFormat((String)response.data)) {
                returnMap.put("data", JSON.parse((String)response.data));
            } else {
                returnMap.put("data", response.data);
            }
        } else {
            returnMap.put("data", response.data);
        }
        returnMap.put("errorInfo", response.errorInfo);
        returnMap.put("success", response.success);
        returnMap.put("error", response.error);
        returnMap.put("message", response.message);
        returnMap.put("code", response.code);

        return returnMap;
    }
}
