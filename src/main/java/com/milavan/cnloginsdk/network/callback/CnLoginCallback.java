package com.milavan.cnloginsdk.network.callback;

/**
 * 登录回调
 */
public interface CnLoginCallback<T> {

    void onSuccess(T data);

    void onFailure(int errorCode, String errorMessage);
}
