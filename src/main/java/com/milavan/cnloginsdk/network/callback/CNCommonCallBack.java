package com.milavan.cnloginsdk.network.callback;

/**
 * 网络请求回调
 */
public interface CNCommonCallBack<T> {

    void onSuccess(T data);

    void onFailure(int errorCode, String errorMessage);
}
