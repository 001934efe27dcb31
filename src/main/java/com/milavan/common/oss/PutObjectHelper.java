/*
 * Uploads one image, read from a content Uri, to an OSS bucket and returns a URL for it. The
 * constructor builds the client from the settings in OssEnvInit and fixes the object name.
 * putObjectFromLocalFile then loads the whole stream into memory through getImageData and
 * getBytes, sends it as a single put and returns the object URL. A read or upload failure yields
 * an empty string. oss.putObject blocks until the request finishes.
 */
package com.milavan.common.oss;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.milavan.base.init.task.AppEnvInit;
import com.milavan.base.init.task.OssEnvInit;
import com.milavan.common.R;
import com.milavan.common.utils.ToastUtil;
import com.milavan.one.common.config.AppConfig;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class PutObjectHelper {

    private OSS oss;
    private String bucketName;
    private String fileName;
    private Uri uploadFileUri;
    private Context context;

    public PutObjectHelper(Context context, Uri uploadFileUri) {
        this.context = context;
        OSSCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider(OssEnvInit.accessKeyId, OssEnvInit.accessKeySecret);
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
        conf.setSocketTimeout(15 * 1000); // socket超时15秒
        conf.setMaxConcurrentRequest(5); // 最大并发请求数5个
        conf.setMaxErrorRetry(2); // 失败后最大重试2次
        OSSLog.enableLog();
        oss = new OSSClient(AppEnvInit.getApplication(), OssEnvInit.endpoint, credentialProvider, conf);

        bucketName = OssEnvInit.bucketName;
        // Combines the device ID with the current millisecond time, so two helpers on the same
        // device share a name only if both are created in the same millisecond.
        fileName = "android_" + AppConfig.getDeviceID() + System.currentTimeMillis() + ".jpeg";
        this.uploadFileUri = uploadFileUri;
    }

    private byte[] getImageData() {
        // The stream is closed automatically, and any exception while opening or reading is logged
        // and turned into null.
        try (InputStream uploadFileIS = context.getContentResolver().openInputStream(uploadFileUri)) {
            return getBytes(uploadFileIS);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    private byte[] getBytes(InputStream inputStream) throws IOException {
        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
        int bufferSize = 1024;
        byte[] buffer = new byte[bufferSize];
        int len = 0;
        // read returns -1 only at end of stream, and each chunk is written using its actual length
        // len, since the last read usually fills only part of the 1024-byte buffer.
        while ((len = inputStream.read(buffer)) != -1) {
            byteBuffer.write(buffer, 0, len);
        }
        return byteBuffer.toByteArray();
    }

    public String putObjectFromLocalFile() {
        byte[] imageData = getImageData();
        // An empty string, not null, signals failure to callers; it is the same value returned
        // after a failed upload.
        if (imageData == null) return "";
        PutObjectRequest put = new PutObjectRequest(bucketName, "wmpclient/Uploads/Photos/" + fileName, imageData);
        try {
            PutObjectResult putResult = oss.putObject(put);
            Log.d("PutObject", "UploadSuccess");
            Log.d("ETag", putResult.getETag());
            Log.d("RequestId", putResult.getRequestId());
            // The key repeats the one in the request, so the returned URL points at the object
            // just written.
            return oss.presignPublicObjectURL(bucketName, "wmpclient/Uploads/Photos/" + fileName);
        } catch (ClientException e) {
            e.printStackTrace();
            // A ClientException comes from the client side, such as a lost connection, so a
            // generic network error is shown; a ServiceException carries the server's reply, whose
            // raw message is shown instead.
            ToastUtil.showShort(R.string.common_net_error);
        } catch (ServiceException e) {
            Log.e("RequestId", e.getRequestId());
            Log.e("ErrorCode", e.getErrorCode());
            Log.e("HostId", e.getHostId());
            Log.e("RawMessage", e.getRawMessage());
            ToastUtil.showShort(e.getRawMessage());
        }
        return "";
    }
}
