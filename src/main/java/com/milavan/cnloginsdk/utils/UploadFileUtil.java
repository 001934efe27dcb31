package com.milavan.cnloginsdk.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.milavan.cnloginsdk.config.CNConstants;
import com.milavan.cnloginsdk.network.callback.CNUploadProgessCallBack;
import com.uploader.export.ITaskListener;
import com.uploader.export.ITaskResult;
import com.uploader.export.IUploaderTask;
import com.uploader.export.TaskError;
import com.uploader.export.UploaderCreator;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 头像上传: 先压缩为 jpg，再经 uploader 上传
 */
public class UploadFileUtil {

    private static final String BIZ_TYPE = "cnloginsdk_avatar";
    private static final int MAX_SIZE = 800;

    public static void upload(Context context, final String sid, String appKey, String filePath, final CNUploadProgessCallBack callBack) {
        if (TextUtils.isEmpty(filePath)) {
            if (callBack != null) {
                callBack.onFailure(CNConstants.PARAMS_FILENAME_IS_NULL_CODE, CNConstants.PARAMS_FILENAME_IS_NULL_MSG);
            }
            return;
        }
        final String compressed = compress(context, filePath);
        if (compressed == null) {
            if (callBack != null) {
                callBack.onFailure(CNConstants.COMPRESS_IMAGE_FAILED_CODE, CNConstants.COMPRESS_IMAGE_FAILED_MSG);
            }
            return;
        }
        IUploaderTask task = new IUploaderTask() {
            @Override
            public String getBizType() {
                return BIZ_TYPE;
            }

            @Override
            public String getFilePath() {
                return compressed;
            }

            @Override
            public String getFileType() {
                return ".jpg";
            }

            @Override
            public Map<String, String> getMetaInfo() {
                Map<String, String> meta = new HashMap<String, String>();
                meta.put("sid", sid);
                return meta;
            }
        };
        UploaderCreator.get().uploadAsync(task, new ITaskListener() {
            @Override
            public void onStart(IUploaderTask t) {
            }

            @Override
            public void onProgress(IUploaderTask t, int percent) {
                if (callBack != null) {
                    callBack.onProgress(percent, 100);
                }
            }

            @Override
            public void onPause(IUploaderTask t) {
            }

            @Override
            public void onResume(IUploaderTask t) {
            }

            @Override
            public void onWait(IUploaderTask t) {
            }

            @Override
            public void onSuccess(IUploaderTask t, ITaskResult result) {
                new File(compressed).delete();
                if (callBack != null) {
                    callBack.onSuccess(result.getFileUrl());
                }
            }

            @Override
            public void onFailure(IUploaderTask t, TaskError error) {
                new File(compressed).delete();
                if (callBack != null) {
                    callBack.onFailure(CNConstants.UPLOAD_FILE_FAILED_CODE, CNConstants.UPLOAD_FILE_FAILED_MSG);
                }
            }

            @Override
            public void onCancel(IUploaderTask t) {
                new File(compressed).delete();
            }
        }, null);
    }

    private static String compress(Context context, String filePath) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filePath, options);
            int sample = 1;
            while (options.outWidth / sample > MAX_SIZE || options.outHeight / sample > MAX_SIZE) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
            if (bitmap == null) {
                return null;
            }
            File out = new File(context.getCacheDir(), "cn_avatar_" + System.currentTimeMillis() + ".jpg");
            FileOutputStream fos = new FileOutputStream(out);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
            } finally {
                fos.close();
            }
            return out.getAbsolutePath();
        } catch (Exception e) {
            return null;
        }
    }
}
