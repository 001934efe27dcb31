/*
 * Stand-in for the Alibaba update SDK's download service: fetches the package named in the intent
 * into the app's cache and checks its md5 when asked. Installing is left to the system installer,
 * which this host has not.
 */
package com.alibaba.android.update;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;

public class UpdateService extends Service {
    private static final String TAG = "UpdateService";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, final int startId) {
        if (intent == null) {
            return START_NOT_STICKY;
        }
        final String url = intent.getStringExtra("extra_update_download_url");
        final String name = intent.getStringExtra("extra_update_download_file_name");
        final String md5 = intent.getStringExtra("extra_update_apk_md5");
        final boolean checkMd5 = intent.getBooleanExtra("extra_md5_is_switch_on", false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                File file = download(url, name);
                if (file != null && checkMd5 && md5 != null && !md5.equalsIgnoreCase(md5Of(file))) {
                    Log.w(TAG, "md5 mismatch, dropped " + file);
                    file.delete();
                }
                stopSelf(startId);
            }
        }).start();
        return START_NOT_STICKY;
    }

    private File download(String url, String name) {
        if (url == null || name == null) {
            return null;
        }
        File file = new File(getCacheDir(), name);
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            try (InputStream in = conn.getInputStream(); FileOutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
            }
            return file;
        } catch (Exception e) {
            Log.w(TAG, "download failed: " + url, e);
            file.delete();
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static String md5Of(File file) {
        try (InputStream in = new java.io.FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                digest.update(buf, 0, n);
            }
            return String.format("%032x", new BigInteger(1, digest.digest()));
        } catch (Exception e) {
            return null;
        }
    }
}
