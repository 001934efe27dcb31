/*
 * Stand-in for the MTL update SDK. init() records the app's group, ttid and env; the first time an
 * activity of the app comes to the front it asks the update server (the backend stand-in,
 * GET <mwms.backend>/update4mtl/check) whether a newer version is announced, and hands the answer
 * (an ANResponse) to the app's IUpdateCallback on the main thread with that activity as context.
 */
package com.alibaba.android.update4mtl;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.android.anynetwork.core.ANResponse;
import com.alibaba.android.anynetwork.plugin.allinone.AllInOneANService;
import com.alibaba.android.update.IUpdateCallback;

public class Update4MTL {
    private static final Update4MTL INSTANCE = new Update4MTL();

    private Application application;
    private String group;
    private String ttid;
    private int env;
    private String channel;
    private AllInOneANService network;
    private IUpdateCallback callback;
    private boolean checkedOnFront;

    public static Update4MTL getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Application application, String group, String ttid, int env, String channel, AllInOneANService network) {
        boolean first = this.application == null;
        this.application = application;
        this.group = group;
        this.ttid = ttid;
        this.env = env;
        this.channel = channel;
        this.network = network;
        if (first) {
            application.registerActivityLifecycleCallbacks(new FrontWatcher());
        }
    }

    public synchronized void setUpdateCallback(IUpdateCallback callback) {
        this.callback = callback;
    }

    /** Asks the server now; the callback hears the answer with the given context. */
    public void checkUpdate(final Context context) {
        final IUpdateCallback cb;
        final String url;
        synchronized (this) {
            cb = callback;
            String base = System.getProperty("mwms.backend");
            if (cb == null || application == null) {
                return;
            }
            String version = "";
            try {
                version = application.getPackageManager().getPackageInfo(application.getPackageName(), 0).versionName;
            } catch (Exception ignored) {
                // unknown version: the server treats it as the oldest
            }
            url = base == null ? null : Uri.parse(base + "/update4mtl/check").buildUpon()
                    .appendQueryParameter("group", group)
                    .appendQueryParameter("ttid", ttid == null ? "" : ttid)
                    .appendQueryParameter("env", String.valueOf(env))
                    .appendQueryParameter("channel", channel)
                    .appendQueryParameter("version", version)
                    .build().toString();
        }
        cb.onPreExecute(context);
        final AllInOneANService net = network;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ANResponse response = url == null ? new ANResponse(false, -1, null) : net.syncGet(url);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        cb.onPostExecute(context, response);
                    }
                });
            }
        }, "update4mtl").start();
    }

    private class FrontWatcher implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityResumed(Activity activity) {
            boolean check;
            synchronized (Update4MTL.this) {
                check = !checkedOnFront && callback != null;
                if (check) {
                    checkedOnFront = true;
                }
            }
            if (check) {
                checkUpdate(activity);
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
