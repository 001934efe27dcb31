// Stand-in for the Alibaba file uploader SDK (arup): progress and outcome of one upload.
package com.uploader.export;

public interface ITaskListener {
    void onStart(IUploaderTask task);

    void onProgress(IUploaderTask task, int percent);

    void onPause(IUploaderTask task);

    void onResume(IUploaderTask task);

    void onWait(IUploaderTask task);

    void onSuccess(IUploaderTask task, ITaskResult result);

    void onFailure(IUploaderTask task, TaskError error);

    void onCancel(IUploaderTask task);
}
