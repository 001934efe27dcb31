// Stand-in for the Taobao downloader SDK: downloads each item over HTTP into fileStorePath,
// checks its size and MD5 when given, and reports to the listener.
package com.taobao.downloader;

import com.taobao.downloader.request.DownloadListener;
import com.taobao.downloader.request.DownloadRequest;
import com.taobao.downloader.request.Item;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class Downloader {

    private static final Downloader INSTANCE = new Downloader();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final OkHttpClient client = new OkHttpClient();

    public static Downloader getInstance() {
        return INSTANCE;
    }

    public int download(final DownloadRequest request, final DownloadListener listener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                boolean ok = true;
                for (Item item : request.downloadList) {
                    ok &= fetch(item, request.downloadParam.fileStorePath, listener);
                }
                listener.onFinish(ok);
            }
        });
        return request.hashCode();
    }

    private boolean fetch(Item item, String dir, DownloadListener listener) {
        listener.onDownloadStateChange(item.url, true);
        File target = new File(dir, item.name);
        try (Response response = client.newCall(new Request.Builder().url(item.url).build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                listener.onDownloadError(item.url, response.code(), "http " + response.code());
                return false;
            }
            File parent = target.getParentFile();
            if (parent != null && !parent.exists() && !parent.mkdirs()) {
                listener.onDownloadError(item.url, -2, "cannot create " + parent);
                return false;
            }
            long total = item.size > 0 ? item.size : response.body().contentLength();
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            long done = 0;
            int last = -1;
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(target)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                    md5.update(buf, 0, n);
                    done += n;
                    int p = total > 0 ? (int) (done * 100 / total) : 0;
                    if (p != last) {
                        last = p;
                        listener.onDownloadProgress(p);
                    }
                }
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : md5.digest()) {
                hex.append(String.format("%02x", b));
            }
            if (item.md5 != null && !item.md5.equalsIgnoreCase(hex.toString())) {
                target.delete();
                listener.onDownloadError(item.url, -3, "md5 mismatch");
                return false;
            }
            listener.onDownloadFinish(item.url, target.getAbsolutePath());
            return true;
        } catch (Exception e) {
            listener.onDownloadError(item.url, -1, String.valueOf(e.getMessage()));
            return false;
        } finally {
            listener.onDownloadStateChange(item.url, false);
        }
    }
}
