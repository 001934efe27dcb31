/*
 * Performs one blocking put of an object into a bucket through the OSS SDK and reports the outcome
 * as a boolean. The constructor used decides the source: the Uri one serves putObjectFromLocalUrl
 * and the path one serves putObjectFromLocalFile, and the other source field stays null.
 */
package com.milavan.base.init;

import android.net.Uri;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

public class PutInfoToOSS {
    private OSS oss;

    private String bucket;

    private String object;

    private String uploadFilePath;

    private Uri url;
    public PutInfoToOSS(OSS oss, String bucket,String object,Uri url) {
        this.oss = oss;
        this.bucket = bucket;
        this.object = object;
        this.url = url;
    }

    public PutInfoToOSS(OSS oss, String bucket,String object,String uploadFilePath){
        this.oss = oss;
        this.bucket = bucket;
        this.object = object;
        this.uploadFilePath = uploadFilePath;
    }

    public boolean putObjectFromLocalUrl(){
        try {
            // 构造上传请求
            PutObjectRequest put = new PutObjectRequest(bucket, object, url);

            // putObject is the SDK's synchronous call, so this blocks until the upload ends or
            // fails, which keeps it off Android's main thread.
            PutObjectResult putResult = oss.putObject(put);

            OSSLog.logError("PutObject", "UploadSuccess");

            OSSLog.logError("ETag", putResult.getETag());
            OSSLog.logError("RequestId", putResult.getRequestId());
        } catch (ClientException e) {
            // 本地网络异常等一些客户端错误请从此处catch
            e.printStackTrace();
            // A false result carries no detail beyond the printed stack trace.
            return false;
        } catch (ServiceException e) {
            // 服务异常
            OSSLog.logError("RequestId", e.getRequestId());
            OSSLog.logError("ErrorCode", e.getErrorCode());
            OSSLog.logError("HostId", e.getHostId());
            OSSLog.logError("RawMessage", e.getRawMessage());
            // The server's error details are only logged, and callers see just false.
            return false;
        } catch (Exception x){
        }
        return true;
    }

    public boolean putObjectFromLocalFile(){
        try {
            //构造上传请求
            PutObjectRequest put = new PutObjectRequest(bucket, object, uploadFilePath);

            // Same flow as the Uri variant, with the request built from the local file path
            // instead.
            PutObjectResult putResult = oss.putObject(put);

            OSSLog.logError("PutObject", "UploadSuccess");

            OSSLog.logError("ETag", putResult.getETag());
            OSSLog.logError("RequestId", putResult.getRequestId());

        } catch (ClientException e) {
            // 本地网络异常等一些客户端错误请从此处catch
            e.printStackTrace();
            return false;
        } catch (ServiceException e) {
            // 服务异常
            OSSLog.logError("RequestId", e.getRequestId());
            OSSLog.logError("ErrorCode", e.getErrorCode());
            OSSLog.logError("HostId", e.getHostId());
            OSSLog.logError("RawMessage", e.getRawMessage());
            return false;
        } catch (Exception x){
        }
        return true;
    }
}
