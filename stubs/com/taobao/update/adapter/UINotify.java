// Stand-in for the update SDK: download progress shown to the user.
package com.taobao.update.adapter;

public interface UINotify {
    void notifyDownloadProgress(int progress);

    void notifyDownloadError(String info);

    void notifyDownloadFinish(String path);
}
