/*
 * Builds routing URIs by joining a fixed scheme-and-host prefix, a module name, a slash and a
 * path, then opens them through UriProxy from the activity that AppEnvInit reports as current.
 * getUri returns the same string without opening it, and openINetAnalyzeActivity starts one
 * activity directly by class name.
 */
package com.milavan.common;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.milavan.base.init.task.AppEnvInit;
import com.taobao.pandora.lego.Router;
import com.taobao.pandora.lego.UriProxy;

/**
 * 实现 URL 跳转
 */
public class AppUriProxy {
    private static String hostPrefix = "mwms://com.milavan.";

    /**
     * For module "common" and url "main", this opens the prefix followed by "common/main".
     */
    public static void openUri(String module, String url) {
        UriProxy.openUri(AppEnvInit.getCurrentActivity(), hostPrefix + module + "/" + url);
    }

    public static void openUri(String module, String url, Router.Callback callback) {
        UriProxy.openUri(AppEnvInit.getCurrentActivity(), hostPrefix + module + "/" + url, callback);
    }

    public static String getUri(String module, String url) {
        return hostPrefix + module + "/" + url;
    }

    public static void openINetAnalyzeActivity(Context context, boolean isInNewTask) {
        Intent intent = new Intent();
        // The component is given as a string, so the class is resolved only when startActivity
        // runs.
        intent.setComponent(new ComponentName(context, "com.milavan.wos.rfsuites.activity.INetAnalyzeActivity"));

        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK, so callers that pass such a context set isInNewTask.
        if (isInNewTask) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(intent);
    }
}
