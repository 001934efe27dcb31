/*
 * Uploads a local file, or a content Uri on Android Q and later, to one fixed OSS bucket, and
 * returns the object key it built, or null when the put fails. Each upload makes a new client from
 * the temporary credentials StsClient holds at that moment, so querySts must have succeeded first.
 * The put runs on the calling thread. Keys join a prefix, the channel, an optional whId, the date
 * and the time, and for images the AppConfig.getMac() value.
 */
package com.milavan.base.init;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.milavan.base.user.LoginHelper;
import com.milavan.one.common.config.AppConfig;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 上传文件到oss
 */
public class OssUploadClient {
    private static final String endpoint = "http://oss-cn-hangzhou.aliyuncs.com";
    private static final String bucket = "basic-bucket";
    public static final String wos_prefix = "https://basic-bucket.oss-cn-hangzhou.aliyuncs.com/";
    public static final String hz_red_prefix =  "https://basic-bucket.oss-cn-hangzhou.aliyuncs.com/";

    private boolean isAndroidQ = false;

    public OssUploadClient() {
        // Checked once per instance, and uploadV2 uses it to choose between the Uri and the file
        // path.
        isAndroidQ = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    private OSS create(Context context) {
        ClientConfiguration conf = new ClientConfiguration();
        // Sets 15 s connect and socket timeouts, up to 5 requests at once and 2 retries on error.
        conf.setConnectionTimeout(15 * 1000);
        conf.setSocketTimeout(15 * 1000);
        conf.setMaxConcurrentRequest(5);
        conf.setMaxErrorRetry(2);
        OSSLog.enableLog();
        // Reads the singleton's current key, secret and token, so a client made before querySts
        // succeeds carries whatever those fields hold then, possibly null.
        OSSCredentialProvider credrentialProvider = new OSSStsTokenCredentialProvider(StsClient.getInstance().accessKey,StsClient.getInstance().accessSecret,
                StsClient.getInstance().accessToken);

        return new OSSClient(context.getApplicationContext(),endpoint,credrentialProvider);
    }

    public String upload(Context context,String upLoadFilePath) {
        // Image upload under the RF-IMG prefix that deletes the local file once the put succeeds.
        return  upload(context,"RF-IMG",upLoadFilePath,true);
    }

    private static String makePath(String prefix) {
        StringBuilder builder = new StringBuilder();
        builder.append(prefix).append("/");
        builder.append(AppConfig.getChannel()).append("/");
        String whId = LoginHelper.getWhId();
        // An empty or null whId drops that path segment rather than leaving an empty one.
        if (!TextUtils.isEmpty(whId)) {
            builder.append(whId).append("/");
        }
        Date date = new Date();
        // Both parts come from one Date, so a call at 14:05:09.123 ends the key in
        // "/14:05:09_123.png", after that day's folder and the MAC segment.
        builder.append(new SimpleDateFormat("yyyy-MM-dd").format(date))
                .append("/")
                .append(AppConfig.getMac())
                .append("/")
                .append(new SimpleDateFormat("HH:mm:ss_SSS").format(date))
                .append(".png");

        return builder.toString();
    }

    /**
     * Same layout as makePath, but without the AppConfig.getMac() segment and with a .txt name.
     */
    private static String makeTxtPath(String prefix) {
        StringBuilder builder = new StringBuilder();
        builder.append(prefix).append("/");
        builder.append(AppConfig.getChannel()).append("/");
        String whId = LoginHelper.getWhId();
        if (!TextUtils.isEmpty(whId)) {
            builder.append(whId).append("/");
        }
        Date date = new Date();
        builder.append(new SimpleDateFormat("yyyy-MM-dd").format(date))
                .append("/")
                .append(new SimpleDateFormat("HH:mm:ss_SSS").format(date))
                .append(".txt");

        return builder.toString();
    }

    public String upload(Context context, String prefix, String uploadFilePath, boolean delete) {
        String ossPath = makePath(prefix);

        OSS oss = create(context);
        PutInfoToOSS info = new PutInfoToOSS(oss,bucket,ossPath,uploadFilePath);
        boolean putSuccess = info.putObjectFromLocalFile();
        // The file is removed only after a confirmed put, so a failed upload leaves it on disk.
        if(putSuccess&&delete) {
            File file = new File(uploadFilePath);
            if (file.exists()) {
                file.delete();
            }
        }
        // Callers get the object key, not a full URL, or null on failure.
        return !putSuccess?null:ossPath;
    }

    public String uploadByDirectory(Context context, String prefix, String uploadFilePath, boolean delete) {
        String ossPath = makeTxtPath(prefix);

        OSS oss = create(context);
        PutInfoToOSS info = new PutInfoToOSS(oss,bucket,ossPath,uploadFilePath);
        boolean putSuccess = info.putObjectFromLocalFile();
        // Text key from makeTxtPath, and the local file is left as it is here.
        return !putSuccess?null:ossPath;
    }

    public String uploadV2(Context context, String prefix, String uploadFilePath, Uri url) {
        String ossPath = makePath(prefix);

        OSS oss = create(context);
        
        // On Q and later the content is read from the Uri, but on success the file at
        // uploadFilePath is still the one deleted, in both branches.
        if (isAndroidQ) {
            PutInfoToOSS info = new PutInfoToOSS(oss,bucket,ossPath,url);
            boolean putSuccess = info.putObjectFromLocalUrl();
            if (putSuccess) {
                File file = new File(uploadFilePath);
                if (file.exists()) {
                    file.delete();
                }
                return ossPath;
            }
            return null;
        }
        
        PutInfoToOSS info = new PutInfoToOSS(oss,bucket,ossPath,uploadFilePath);
        boolean putSuccess = info.putObjectFromLocalFile();
        if(putSuccess) {
            File file = new File(uploadFilePath);
            if (file.exists()) {
                file.delete();
            }
            return ossPath;
        }
        return null;
    }
}
