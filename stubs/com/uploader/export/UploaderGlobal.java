// Stand-in for the Alibaba file uploader SDK (arup): global settings (context, app keys per
// environment, dependency with the current environment).
package com.uploader.export;

import android.content.Context;
import android.util.SparseArray;

import com.uploader.portal.UploaderDependencyImpl;

public class UploaderGlobal {
    private static Context context;
    private static final SparseArray<String> appKeys = new SparseArray<String>();
    private static UploaderDependencyImpl dependency;

    public static void setContext(Context ctx) {
        context = ctx == null ? null : ctx.getApplicationContext();
    }

    public static Context retrieveContext() {
        return context;
    }

    public static void putElement(int env, String appKey) {
        appKeys.put(env, appKey);
    }

    public static String getAppKey(int env) {
        return appKeys.get(env);
    }

    public static void putDependency(UploaderDependencyImpl dep) {
        dependency = dep;
    }

    public static UploaderDependencyImpl getDependency() {
        return dependency;
    }
}
