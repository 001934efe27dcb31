/*
 * Receives the events of one image upload and fills one slot of the shared URL array that
 * uploadImages waits on. Success, failure and cancel each count the shared latch down once, which
 * lets uploadImages stop waiting before its timeout. Each listener writes only its own index, so
 * the URL order follows the order of the image paths.
 */
package com.alibaba.security.rp.scanface.liveness;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.uploader.export.ITaskListener;
import com.uploader.export.ITaskResult;
import com.uploader.export.IUploaderTask;
import com.uploader.export.TaskError;

import java.io.File;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

class UploadTaskListener implements ITaskListener {
    final LivenessFlow     owner;
    final String                   filePath;
    final String[]                 uploadedUrls;
    final int                      index;
    final CountDownLatch countDownLatch;

    UploadTaskListener(final LivenessFlow owner, final String filePath, final String[] uploadedUrls,
                       final int index, final CountDownLatch countDownLatch) {
        this.owner = owner;
        this.filePath = filePath;
        this.uploadedUrls = uploadedUrls;
        this.index = index;
        this.countDownLatch = countDownLatch;
    }


    public void onStart(IUploaderTask task) {
        Log.e("LivenessComponent", "arup start upload");
    }

    public void onProgress(IUploaderTask task, int percent) {
    }

    @Override
    public void onPause(IUploaderTask task) {
    }

    @Override
    public void onResume(IUploaderTask task) {
    }

    @Override
    public void onWait(IUploaderTask task) {
    }

    public void onSuccess(IUploaderTask task, ITaskResult iTaskResult) {
        // The local decrypted file is deleted as soon as the upload succeeds, before the reply is
        // parsed. Failure deletes it too, but cancel does not.
        new File(filePath).delete();
        String url = null;
        Map<String, String> resultMap = iTaskResult.getResult();
        Log.i("LivenessComponent", "arup ITaskResult:" + iTaskResult.getResult());
        if (resultMap != null) {
            if (resultMap.containsKey("x-arup-biz-ret")) {
                final JSONObject jsonObj = JSON.parseObject(resultMap.get("x-arup-biz-ret"));
                String ossBucketName = null;
                String ossObjectKey = null;
                if (jsonObj != null && jsonObj.containsKey("ossBucketName")) {
                    ossBucketName = jsonObj.getString("ossBucketName");
                }
                if (jsonObj != null && jsonObj.containsKey("ossObjectKey")) {
                    ossObjectKey = jsonObj.getString("ossObjectKey");
                }
                if (ossBucketName != null && ossObjectKey != null) {
                    url = "oss" + "://";
                    url += ossBucketName + ":";
                    url += ossObjectKey;
                }
            }
        }
        // Written before countDown, so the thread waiting on the latch sees the URL once it is
        // released.
        uploadedUrls[index] = url;
        countDownLatch.countDown();
    }

    /*
     * failed
     */
    @Override
    public void onFailure(IUploaderTask task, TaskError taskError) {
        // A failed upload leaves its slot null, which appears as a missing URL in the payload.
        Log.e("LivenessComponent", String.format("arup upload fail, %s %s", taskError.code, taskError.info));
        new File(filePath).delete();
        countDownLatch.countDown();
    }

    /*
     * cancel
     */
    @Override
    public void onCancel(IUploaderTask task) {
        countDownLatch.countDown();
    }
}
