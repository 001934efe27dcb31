/*
 * init sets four public static fields (access key id, secret, bucket name, endpoint). It takes one
 * branch when AppEnvInit.isDaily() is true and the other otherwise, and isDaily reads AppConfig's
 * current environment index.
 */
package com.milavan.base.init.task;

import android.app.Application;

import com.milavan.base.init.InitTask;

public class OssEnvInit implements InitTask {
    public static String accessKeyId;
    public static String accessKeySecret;
    public static String bucketName;
    public static String endpoint;

    @Override
    public void init(Application app) {
        if (AppEnvInit.isDaily()) {
            accessKeyId = "";
            accessKeySecret = "";
            bucketName = "";
            endpoint = "";
        } else {
            accessKeyId = "";
            accessKeySecret = "";
            bucketName = "";
            endpoint = "";
        }
    }

    @Override
    public Class afterInitTask() {
        return AppEnvInit.class;
    }
}
