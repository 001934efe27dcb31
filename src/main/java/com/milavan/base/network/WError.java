/*
 * Carries the code and message of an error response body. isAuthFailure is true only when message
 * contains get user is null, and false for a null or empty message.
 */
package com.milavan.base.network;

import android.text.TextUtils;

/**
 * 用于接口返回错误时的Json占位类
 */
public class WError implements WHTTPJSON {
    public String code;
    public String message;

    public boolean isAuthFailure() {
        if (TextUtils.isEmpty(message)) {
            return false;
        }
        return message.contains("get user is null");
    }

    @Override
    public String toString() {
        return "WError{" +
                "code='" + code + '\'' +
                ", message='" + message + '\'' +
                '}';
    }
}
