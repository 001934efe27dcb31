package com.milavan.cnloginsdk.network.callback;

/**
 * 退出登录回调
 */
public interface CnLogoutCallback<T> {

    void onSuccess(T data);

    void onFailure(int errorCode, String errorMessage);
}
