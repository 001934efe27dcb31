/*
 * Static helpers for the update data source: they read the app version name and a stored hotpatch
 * version, detect a debuggable build, broadcast an update result inside the app, and wrap a JSON
 * payload as an UpdateInfo. Most of them use the shared UpdateDataSource.sContext, and fall back
 * to a default or do nothing when it is null. convert2UpdateInfo stamps its result with
 * getVersionName.
 */
package com.taobao.update.datasource;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.update.datasource.local.UpdateInfo;
import com.taobao.update.datasource.local.UpdateLocalDataStore;

import java.util.Set;

public class UpdateUtils {
    /**
     * Returns "1.0.0" both when the shared context is unset and when the package lookup fails.
     */
    public static String getVersionName() {
        if (UpdateDataSource.sContext != null) {
            try {
                return UpdateDataSource.sContext.getPackageManager().getPackageInfo(UpdateDataSource.sContext.getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                return "1.0.0";
            }
        }
        return "1.0.0";
    }

    /**
     * Returns 0 unless the stored "hotpatch_version" string is non-empty and made only of digits:
     * "123" gives 123, while "1.2" or "" gives 0.
     */
    public static long getHotPatchVersion() {
        String value = UpdateLocalDataStore.getInstance(UpdateDataSource.sContext).getSP("hotpatch_version");
        if(!TextUtils.isEmpty(value)&&TextUtils.isDigitsOnly(value)){
            return Long.valueOf(value);
        }
        return 0;
    }


    /**
     * Receivers registered with LocalBroadcastManager for this action get the type, the success
     * flag and the message as extras. Without a context nothing is sent.
     */
    public static void sendUpdateResult(String updateType, boolean success, String errorMsg) {
        if (UpdateDataSource.sContext == null) {
            return;
        }
        // 发送通知
        Intent intent = new Intent("com.taobao.update.UpdateBroadcast");
        intent.putExtra("updateType", updateType);
        intent.putExtra("success", success);
        intent.putExtra("errorMsg", errorMsg);
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(UpdateDataSource.sContext);
        localBroadcastManager.sendBroadcast(intent);
    }

    public static boolean isDebug(Context context) {
        // A nonzero result of the mask means the app was built debuggable.
        return 0 != (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE);
    }

    /**
     * Returns null for null input. Each top-level key whose value is a JSON object becomes a valid
     * UpdateData entry under that key, tagged with from, and other values are skipped:
     * {"main":{...},"ts":5} yields only "main".
     */
    public static UpdateInfo convert2UpdateInfo(JSONObject updateInfo, String from) {
        if (updateInfo == null) {
            return null;
        }
        UpdateInfo infos = new UpdateInfo();
        infos.appVersion = getVersionName();
        UpdateInfo.UpdateData updateData = null;
        Object object = null;
        JSONObject updateValue = null;
        Set<String> keys = updateInfo.keySet();
        for (String key : keys) {
            object = updateInfo.get(key);
            if (object != null && object instanceof JSONObject) {
                updateValue = (JSONObject) object;
                updateData = new UpdateInfo.UpdateData();
                updateData.name = key;
                updateData.value = updateValue;
                updateData.valid = true;
                updateData.from = from;
                infos.updateList.put(key, updateData);
            }
        }
        return infos;
    }
}
