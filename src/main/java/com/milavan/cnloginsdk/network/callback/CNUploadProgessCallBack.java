package com.milavan.cnloginsdk.network.callback;

/**
 * 文件上传回调
 */
public interface CNUploadProgessCallBack {

    void onSuccess(String url);

    void onFailure(int errorCode, String errorMessage);

    void onProgress(long current, long total);
}
