package com.alibaba.security.rp.jsbridge;

import com.alibaba.security.rp.utils.PhotoCache;

import org.json.JSONObject;

/**
 * 取消照片上传 (photoId): 进行中的上传结束时回给页面 CANCELED，照片从缓存移除
 */
public class CancelUploadApi extends JsApiBase {

    @Override
    protected boolean execute(String params) {
        String photoId;
        try {
            photoId = new JSONObject(params == null || params.length() == 0 ? "{}" : params).optString("photoId", null);
        } catch (Exception e) {
            photoId = null;
        }
        if (photoId == null) {
            callback.error();
            return false;
        }
        if (UploadPhotoApi.UPLOADING.contains(photoId)) {
            UploadPhotoApi.CANCELLED.add(photoId);
        }
        PhotoCache.getInstance().remove(photoId);
        callback.success();
        return true;
    }
}
