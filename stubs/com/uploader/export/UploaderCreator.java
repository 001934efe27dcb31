// Stand-in for the Alibaba file uploader SDK (arup): uploads each file with an HTTP POST to the
// upload service of the backend stand-in (setting "mwms.backend"), on a worker thread; the listener
// hears of the outcome exactly once, on the given handler or the main thread.
package com.uploader.export;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class UploaderCreator {
    private static final IUploaderManager MANAGER = new Manager();

    public static IUploaderManager get() {
        return MANAGER;
    }

    private static class Manager implements IUploaderManager {
        private final ExecutorService executor = Executors.newFixedThreadPool(2);

        @Override
        public boolean uploadAsync(final IUploaderTask task, final ITaskListener listener, Handler handler) {
            if (task == null || task.getFilePath() == null) {
                return false;
            }
            final Handler callback = handler != null ? handler : new Handler(Looper.getMainLooper());
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    callback.post(new Runnable() {
                        public void run() {
                            if (listener != null) listener.onStart(task);
                        }
                    });
                    try {
                        final Map<String, String> result = upload(task);
                        callback.post(new Runnable() {
                            public void run() {
                                if (listener != null) {
                                    listener.onProgress(task, 100);
                                    listener.onSuccess(task, new ITaskResult() {
                                        public String getFileUrl() {
                                            return result.get("url");
                                        }

                                        public Map<String, String> getResult() {
                                            return result;
                                        }
                                    });
                                }
                            }
                        });
                    } catch (final Exception e) {
                        callback.post(new Runnable() {
                            public void run() {
                                if (listener != null) listener.onFailure(task, new TaskError("UPLOAD_FAILED", String.valueOf(e.getMessage())));
                            }
                        });
                    }
                }
            });
            return true;
        }

        private Map<String, String> upload(IUploaderTask task) throws Exception {
            String base = System.getProperty("mwms.backend");
            if (base == null) {
                throw new IllegalStateException("no upload server set (mwms.backend)");
            }
            File file = new File(task.getFilePath());
            String name = file.getName();
            URL url = new URL(base + "/arup/upload?bizType=" + URLEncoder.encode(String.valueOf(task.getBizType()), "UTF-8")
                    + "&fileName=" + URLEncoder.encode(name, "UTF-8"));
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setConnectTimeout(10000);
            conn.setRequestProperty("Content-Type", "application/octet-stream");
            InputStream in = new FileInputStream(file);
            OutputStream out = conn.getOutputStream();
            try {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
            } finally {
                in.close();
                out.close();
            }
            int status = conn.getResponseCode();
            InputStream body = status < 400 ? conn.getInputStream() : conn.getErrorStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while (body != null && (n = body.read(buf)) > 0) {
                bytes.write(buf, 0, n);
            }
            String text = bytes.toString("UTF-8");
            if (status >= 400) {
                throw new IllegalStateException("upload refused: " + status + " " + text);
            }
            JSONObject reply = JSON.parseObject(text);
            Map<String, String> result = new HashMap<String, String>();
            result.put("url", reply.getString("url"));
            result.put("x-arup-biz-ret", reply.toJSONString());
            return result;
        }
    }
}
