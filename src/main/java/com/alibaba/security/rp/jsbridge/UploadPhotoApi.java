package com.alibaba.security.rp.jsbridge;

import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;

import com.alibaba.fastjson.JSON;
import com.alibaba.security.rp.utils.PhotoCache;
import com.uploader.export.ITaskListener;
import com.uploader.export.ITaskResult;
import com.uploader.export.IUploaderTask;
import com.uploader.export.TaskError;
import com.uploader.export.UploaderCreator;

import org.json.JSONObject;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 上传拍下的照片 (photoId)，回给页面 oss 地址；cancelUpload 可取消进行中的上传
 */
public class UploadPhotoApi extends JsApiBase {

    static final Set<String> CANCELLED = Collections.synchronizedSet(new java.util.HashSet<String>());
    static final Set<String> UPLOADING = Collections.synchronizedSet(new java.util.HashSet<String>());

    @Override
    protected boolean execute(String params) {
        final String photoId;
        try {
            photoId = new JSONObject(params == null || params.length() == 0 ? "{}" : params).optString("photoId", null);
        } catch (Exception e) {
            callback.error();
            return false;
        }
        final String path = photoId == null ? null : PhotoCache.getInstance().getPath(photoId);
        if (path == null) {
            WVResult result = new WVResult(WVResult.FAIL);
            result.addData("errorMsg", "NO_PHOTO");
            callback.error(result);
            return false;
        }
        final WVCallBackContext cb = callback;
        CANCELLED.remove(photoId);
        UPLOADING.add(photoId);
        UploaderCreator.get().uploadAsync(new IUploaderTask() {
            public String getBizType() {
                return "rp_photo";
            }

            public String getFilePath() {
                return path;
            }

            public String getFileType() {
                return ".jpg";
            }

            public Map<String, String> getMetaInfo() {
                return new HashMap<String, String>();
            }
        }, new ITaskListener() {
            public void onStart(IUploaderTask task) {
            }

            public void onProgress(IUploaderTask task, int percent) {
            }

            public void onPause(IUploaderTask task) {
            }

            public void onResume(IUploaderTask task) {
            }

            public void onWait(IUploaderTask task) {
            }

            public void onSuccess(IUploaderTask task, ITaskResult taskResult) {
                UPLOADING.remove(photoId);
                if (CANCELLED.remove(photoId)) {
                    onCancel(task);
                    return;
                }
                com.alibaba.fastjson.JSONObject ret = JSON.parseObject(taskResult.getResult().get("x-arup-biz-ret"));
                WVResult result = new WVResult(WVResult.SUCCESS);
                result.addData("photoId", photoId);
                result.addData("sourceUrl", "oss://" + ret.getString("ossBucketName") + ":" + ret.getString("ossObjectKey"));
                cb.success(result);
            }

            public void onFailure(IUploaderTask task, TaskError error) {
                UPLOADING.remove(photoId);
                WVResult result = new WVResult(WVResult.FAIL);
                result.addData("errorMsg", error.info);
                cb.error(result);
            }

            public void onCancel(IUploaderTask task) {
                WVResult result = new WVResult(WVResult.FAIL);
                result.addData("errorMsg", "CANCELED");
                cb.error(result);
            }
        }, null);
        return true;
    }
}
