// Stand-in for the update SDK: the APK updater. It asks the registered UIConfirm, downloads the
// package into the app's cache dir with progress to the registered UINotify, and reports the file.
package com.taobao.update.apk;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.taobao.update.adapter.UIConfirm;
import com.taobao.update.adapter.UINotify;
import com.taobao.update.adapter.UserAction;
import com.taobao.update.datasource.UpdateDataSource;
import com.taobao.update.framework.BeanFactory;
import com.taobao.update.framework.UpdateRuntime;
import com.taobao.update.utils.MainThreadExecutor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ApkUpdater {

    public ApkUpdater() {
        UpdateDataSource.getInstance().setApkUpdater(this);
    }

    /** info: {version, packageUrl, info, size}. */
    public void update(final JSONObject info, final boolean background) {
        final UIConfirm confirm = BeanFactory.getBean(UIConfirm.class);
        final String url = info.getString("packageUrl");
        if (confirm == null || url == null) {
            return;
        }
        final String text = info.getString("info") == null ? "" : info.getString("info");
        MainThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                confirm.alertForConfirm(text, new UserAction() {
                    public String getConfirmText() { return "立即更新"; }
                    public String getCancelText() { return "取消"; }
                    public String getTitleText() { return "版本更新 " + info.getString("version"); }

                    public void onConfirm() {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                download(url, info.getString("version"), background);
                            }
                        }, "apk-download").start();
                    }

                    public void onCancel() {
                    }
                });
            }
        });
    }

    void download(String url, String version, boolean background) {
        final UINotify notify = (UINotify) BeanFactory.getBean(background ? "sysnotify" : "notify");
        Context ctx = UpdateRuntime.getContext();
        File file = new File(ctx.getCacheDir(), "update_" + version + ".apk");
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                throw new IllegalStateException("download failed: " + response.code());
            }
            long total = response.body().contentLength();
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[8192];
                long done = 0;
                int last = -1;
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                    done += n;
                    int p = total > 0 ? (int) (done * 100 / total) : 0;
                    if (p != last && notify != null) {
                        last = p;
                        notify.notifyDownloadProgress(p);
                    }
                }
            }
            if (notify != null) {
                notify.notifyDownloadFinish(file.getAbsolutePath());
            }
        } catch (Exception e) {
            if (notify != null) {
                notify.notifyDownloadError(String.valueOf(e.getMessage()));
            }
        }
    }
}
