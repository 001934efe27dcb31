package com.milavan.one.hybrid.common.base;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * The answer a native module gives a page: success flag, message and data.
 */
public class HybridResponse<T> implements Serializable {
    public boolean success;
    public String message;
    public T data;
    public int code;

    public HybridResponse() {
    }

    public HybridResponse(boolean success, String message, T data) {
        this.success = success;
        this.message = message;
        this.data = data;
    }

    public static HybridResponse newSuccessResponse() {
        return new HybridResponse<>(true, "success", null);
    }

    public static <T> HybridResponse<T> newSuccessResponse(T data) {
        return new HybridResponse<>(true, "success", data);
    }

    public static HybridResponse newSuccessResponseWithKV(String key, String value) {
        Map<String, String> data = new HashMap<>();
        data.put(key, value);
        return new HybridResponse<>(true, "success", data);
    }

    public static HybridResponse newFailResponse(int code, String msg) {
        HybridResponse response = new HybridResponse<>(false, msg, null);
        response.code = code;
        return response;
    }
}
