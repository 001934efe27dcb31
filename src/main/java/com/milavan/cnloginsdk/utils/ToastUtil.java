package com.milavan.cnloginsdk.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * 在UI线程弹出 Toast
 */
public class ToastUtil {

    public static void Show2UI(final Activity activity, final String msg) {
        if (activity == null || TextUtils.isEmpty(msg)) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
