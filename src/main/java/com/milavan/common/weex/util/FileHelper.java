/*
 * Keeps a gzip-compressed disk cache of script text in the app's private files directory, and also
 * appends to and uploads a daily text log on external storage. Each cached entry is a file whose
 * name comes from the MD5 digest of its url. save writes the entry through compress, and loadJs
 * reads it back through decompress. loadJs records every name it asks for in the static using set,
 * and clear deletes each cached file not in that set. writeToLog appends to today's log file, and
 * uploadLog sends that file once StsClient reports credentials.
 */
package com.milavan.common.weex.util;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.analytics.utils.MD5Utils;
import com.milavan.base.R;
import com.milavan.base.init.OssCallback;
import com.milavan.base.init.OssUploadClient;
import com.milavan.base.init.StsClient;
import com.milavan.base.init.task.AppEnvInit;
import com.milavan.bluetoothlibrary.callback.Callback;
import com.milavan.cnloginsdk.utils.ToastUtil;
import com.milavan.one.common.oneapp.OneApp;
import com.milavan.umbra.activity.ActivityStack;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class FileHelper {
    private static final String TAG = FileHelper.class.getName();
    /**
     * Names of cache files requested by loadJs in this process; the shown code only adds to it, so
     * clear spares those files for the rest of the process.
     */
    private static Set<String> using = new HashSet<>();

    /**
     * Deletes every entry in the cache directory whose name is not in using; File.delete removes a
     * subdirectory only when it is empty.
     */
    public static void clear() {
        File file = new File(getDir());
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            for (File child : files) {
                if (!using.contains(child.getName())) {
                    child.delete();
                }
            }
        }
    }

    /**
     * Builds the cache path from the app files directory and creates it with mkdir if absent; the
     * path is returned whether or not mkdir succeeded.
     */
    private static String getDir() {
        String dir = AppEnvInit.getApplication().getFilesDir() + "/weex";
        File file = new File(dir);
        if (!file.isDirectory()) {
            file.mkdir();
        }
        return dir;
    }

    /**
     * Stores js only when no file for this url exists yet, so a second save for the same url keeps
     * the first content; empty or null js is only logged.
     */
    public static void save(String url, String js) {
        if (TextUtils.isEmpty(js)) {
            Log.e("FileHelper", "the data to be saved is empty!!!");
            return;
        }
        try {
            String name = getFileName(url);
            File file = new File(getDir(), name);
            if (!file.exists()) {
                byte[] bytes = compress(js);
                FileOutputStream outputStream = new FileOutputStream(file);
                try {
                    outputStream.write(bytes, 0, bytes.length);
                    outputStream.close();
                } catch (IOException e) {
                    // A failed write closes the stream and deletes the partial file, then rethrows
                    // to the outer catch, which prints the trace, so save itself never throws.
                    try {
                        outputStream.close();
                    } finally {
                        file.delete();
                    }
                    throw e;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when no file exists, when the file is empty, or when reading or decompressing
     * throws.
     */
    public static String loadJs(String url) {
        try {
            String fileName = getFileName(url);
            File file = new File(getDir(), fileName);
            using.add(fileName);
            // The name was added to using above even if the file does not exist yet, so a file
            // saved later for this url also survives clear.
            if (file.exists()) {
                FileInputStream inputStream = new FileInputStream(file);
                try {
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    int len;
                    byte[] bytes = new byte[4096];
                    while ((len = inputStream.read(bytes)) > 0) {
                        byteArrayOutputStream.write(bytes, 0, len);
                    }
                    String result = null;
                    if (byteArrayOutputStream.size() > 0) {
                        result = decompress(byteArrayOutputStream.toByteArray());
                    }
                    byteArrayOutputStream.close();
                    return result;
                } finally {
                    inputStream.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Any url maps to a fixed-length name made from the 16-byte MD5 digest of url.getBytes() in
     * the platform default charset; a null url throws NullPointerException, which save and loadJs
     * catch.
     */
    private static String getFileName(String url) throws NoSuchAlgorithmException {
        MessageDigest digest = MessageDigest.getInstance("MD5");
        byte[] bytes = digest.digest(url.getBytes());
        return MD5Utils.toHexString(bytes);
    }

    /**
     * 压缩
     */
    public static byte[] compress(String str) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream(str.length());
        GZIPOutputStream gzip = new GZIPOutputStream(out);
        gzip.write(str.getBytes(Charset.forName("utf-8")));
        // close must come before toByteArray, because it finishes the deflate data and writes the
        // gzip trailer; without it the bytes are incomplete and decompress fails.
        gzip.close();
        byte[] bytes = out.toByteArray();
        out.close();
        return bytes;
    }

    /**
     * 解压缩
     */
    public static String decompress(byte[] bytes) throws IOException {
        ByteArrayInputStream in = new ByteArrayInputStream(bytes);
        // Input that is not gzip data makes this constructor throw an IOException, which loadJs
        // catches and turns into null.
        GZIPInputStream gzip = new GZIPInputStream(in, 4096);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = gzip.read(buffer)) != -1) {
            baos.write(buffer, 0, n);
        }
        bytes = baos.toByteArray();
        // Decodes as UTF-8 to match the charset compress encodes with.
        String str = new String(bytes, 0, bytes.length, "utf-8");
        gzip.close();
        in.close();
        baos.close();
        return str;
    }

    /**
     * 写日志到sdcard中
     */
    public static void writeToLog(String log) {
        // Appends log to a yyyy-MM-dd.txt file under "milavan" on external storage, encoded as
        // GBK. Nothing happens when storage is not mounted.
        SimpleDateFormat ft = new SimpleDateFormat("yyyy-MM-dd");
        String fileName;
        // 创建存放日志的路径
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            // 日志原始的存放路径
            String filePath = Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + "/milavan";
            // The date comes from the default time zone, so a write after midnight starts a new
            // file.
            fileName = ft.format(new Date()) + ".txt";
            if (!new File(filePath).exists())
                new File(filePath).mkdirs();
            try {
                if (!new File(filePath + File.separator + fileName).exists()) {
                    new File(filePath + File.separator + fileName)
                            .createNewFile();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            FileOutputStream fos = null;

            try {
                fos = new FileOutputStream(filePath + File.separator + fileName, true);
                // log is appended exactly as passed, with no line break added, so callers supply
                // their own separators.
                fos.write(log.getBytes(Charset.forName("GBK")));
            } catch (FileNotFoundException e) {
                Log.d(TAG, e.getMessage());
            } catch (IOException e) {
                Log.d(TAG, e.getMessage());
            } catch (Exception e) {
                Log.d(TAG, e.getMessage());
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        Log.d(TAG, e.getMessage());
                    }
                }
            }
        }
    }

    /**
     * 上传当天的日志到oss
     */
    public static void uploadLog(final Callback callback) {
        // Rebuilds today's file name the same way writeToLog does, so only today's log is sent;
        // when storage is not mounted the method returns without calling callback.
        SimpleDateFormat ft = new SimpleDateFormat("yyyy-MM-dd");
        final String logFile;
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            // 日志原始的存放路径
            final String filePath = Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + "/milavan";
            // A missing log directory or a missing file for today ends in showError.
            if (!new File(filePath).exists()) {
                showError(callback);
                return;
            }
            logFile = ft.format(new Date()) + ".txt";
            try {
                if (!new File(filePath + File.separator + logFile).exists()) {
                    showError(callback);
                    return;
                }
                // 获取sts凭证
               StsClient.getInstance().querySts(new OssCallback() {
                    @Override
                    public void ossGetSuccess() {
                        String ossPath = new OssUploadClient().uploadByDirectory(OneApp.instance(), "exception", filePath + File.separator + logFile, true);
                        // An empty returned path calls callback and shows no_file; a non-empty
                        // path is only logged, and callback is not called on that branch.
                        if (TextUtils.isEmpty(ossPath) || ossPath == null) {
                            callback.callback();
                            ToastUtil.Show2UI(ActivityStack.getTopActivity(), OneApp.instance().getString(R.string.no_file));
                            return;
                        }
                        Log.d(FileHelper.class.getName(), "ossPath:" + ossPath);
                    }

                    @Override
                    public void ossGetError() {
                        // A credential failure shows a short toast and then calls callback.
                        com.milavan.common.utils.ToastUtil.showShort("上传失败");
                        callback.callback();
                    }
                });
                // Returns right after registering the callback, so the showError below runs only
                // when querySts throws synchronously.
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
            showError(callback);
        }
    }

    /**
     * Shows upload_fail on the top activity and then calls callback.
     */
    private static void showError(Callback callback) {
        ToastUtil.Show2UI(ActivityStack.getTopActivity(), OneApp.instance().getString(R.string.upload_fail));
        callback.callback();
    }
}
