// Stand-in for the update SDK: the update check. It pulls the update info through the adapter and
// hands an available APK update to the ApkUpdater.
package com.taobao.update.datasource;

import android.app.Application;
import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.taobao.update.adapter.UpdateAdapter;
import com.taobao.update.apk.ApkUpdater;
import com.taobao.update.datasource.mtop.UpdateRequest;

public class UpdateDataSource {

    public static boolean inited = false;
    public static Context sContext;
    private static final UpdateDataSource INSTANCE = new UpdateDataSource();

    private Application app;
    private String group;
    private String ttid;
    private UpdateAdapter adapter;
    private ApkUpdater apkUpdater;

    public static UpdateDataSource getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Application application, String group, String ttid, boolean isOutApk, UpdateAdapter adapter) {
        this.app = application;
        sContext = application;
        this.group = group;
        this.ttid = ttid;
        this.adapter = adapter == null ? new UpdateAdapter() : adapter;
        inited = true;
    }

    public synchronized void setApkUpdater(ApkUpdater updater) {
        this.apkUpdater = updater;
    }

    /**
     * Asks the server for an update of this version; returns the "main" info of an available one,
     * after handing it to the ApkUpdater, or null.
     */
    public JSONObject startUpdate(boolean background, boolean userTriggered) {
        if (!inited) {
            return null;
        }
        UpdateRequest request = new UpdateRequest(false);
        request.group = group;
        request.name = ttid;
        request.version = UpdateUtils.getVersionName();
        JSONObject data = adapter.invokePullApi(request, app, ttid);
        if (data == null || !data.getBooleanValue("hasAvailableUpdate")) {
            return null;
        }
        JSONObject main = data.getJSONObject("main");
        if (main != null && apkUpdater != null) {
            apkUpdater.update(main, background);
        }
        return main;
    }
}
