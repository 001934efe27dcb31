// Stand-in for the Downloader library (com.download.library): downloads a URL to a file over HTTP on
// a worker thread and reports start, progress and result on the main thread.
package com.download.library;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadImpl {

    private static final DownloadImpl INSTANCE = new DownloadImpl();

    public static DownloadImpl getInstance() {
        return INSTANCE;
    }

    public ResourceRequest with(Context context) {
        return new ResourceRequest(context);
    }

    public static class ResourceRequest extends Extra {
        private final Context context;

        ResourceRequest(Context context) {
            this.context = context;
        }

        public ResourceRequest target(File file) {
            this.file = file;
            return this;
        }

        public ResourceRequest setUniquePath(boolean uniquePath) {
            this.uniquePath = uniquePath;
            return this;
        }

        public ResourceRequest setForceDownload(boolean forceDownload) {
            this.forceDownload = forceDownload;
            return this;
        }

        public ResourceRequest url(String url) {
            this.url = url;
            return this;
        }

        public void enqueue(final DownloadListenerAdapter listener) {
            final Handler main = new Handler(Looper.getMainLooper());
            final Extra extra = this;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final long begin = System.currentTimeMillis();
                    File target = file != null ? file
                            : new File(context.getExternalCacheDir(), Uri.parse(url).getLastPathSegment());
                    if (target.exists() && !forceDownload) {
                        post(main, listener, null, target);
                        return;
                    }
                    HttpURLConnection conn = null;
                    try {
                        conn = (HttpURLConnection) new URL(url).openConnection();
                        conn.setConnectTimeout(15000);
                        conn.setReadTimeout(30000);
                        if (conn.getResponseCode() / 100 != 2) {
                            throw new java.io.IOException("HTTP " + conn.getResponseCode() + " for " + url);
                        }
                        final long length = conn.getContentLengthLong();
                        final String type = conn.getContentType();
                        final String disposition = conn.getHeaderField("Content-Disposition");
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onStart(url, null, disposition, type, length, extra);
                            }
                        });
                        target.getParentFile().mkdirs();
                        File part = new File(target.getPath() + ".part");
                        try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                            byte[] buf = new byte[8192];
                            long done = 0;
                            int n;
                            while ((n = in.read(buf)) > 0) {
                                out.write(buf, 0, n);
                                done += n;
                                final long now = done;
                                main.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onProgress(url, now, length, System.currentTimeMillis() - begin);
                                    }
                                });
                            }
                        }
                        if (target.exists()) target.delete();
                        if (!part.renameTo(target)) {
                            throw new java.io.IOException("cannot write " + target);
                        }
                        post(main, listener, null, target);
                    } catch (final Exception e) {
                        post(main, listener, e, target);
                    } finally {
                        if (conn != null) conn.disconnect();
                    }
                }
            }, "download").start();
        }

        private void post(Handler main, final DownloadListenerAdapter listener, final Throwable error, final File target) {
            final Extra extra = this;
            main.post(new Runnable() {
                @Override
                public void run() {
                    listener.onResult(error, Uri.fromFile(target), url, extra);
                }
            });
        }
    }
}
