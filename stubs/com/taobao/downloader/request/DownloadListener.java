// Stand-in for the Taobao downloader SDK: the progress of a batch.
package com.taobao.downloader.request;

public interface DownloadListener {

    interface NetworkLimitCallback {
        void hasChangeParam(boolean changed);
    }

    void onDownloadProgress(int progress);

    void onDownloadError(String url, int code, String msg);

    void onDownloadFinish(String url, String path);

    void onFinish(boolean success);

    void onDownloadStateChange(String url, boolean downloading);

    void onNetworkLimit(int network, Param param, NetworkLimitCallback callback);
}
