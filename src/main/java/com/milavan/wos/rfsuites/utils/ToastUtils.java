/*
 * Thin wrappers that build and show a Toast, long or short, from text or from a string resource
 * id. Toast.makeText needs a thread with a Looper, normally the main thread.
 */
package com.milavan.wos.rfsuites.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 自定义Toast
 *
 */
public class ToastUtils {

    public static void showLong(Context context, CharSequence msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    public static void showShort(Context context, CharSequence msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(Context context, int textResId) {
        Toast.makeText(context, textResId, Toast.LENGTH_LONG).show();
    }

    public static void showShort(Context context, int textResId) {
        Toast.makeText(context, textResId, Toast.LENGTH_SHORT).show();
    }

}
