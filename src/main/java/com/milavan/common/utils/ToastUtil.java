/*
 * Shows long or short toasts from any thread, taking either text or a string resource id; each
 * call posts its work to the UI thread through OneApp and attaches the toast to the activity
 * LifeCricleHelper reports as current.
 */
package com.milavan.common.utils;

import android.app.Activity;
import android.widget.Toast;

import com.milavan.one.common.app.LifeCricleHelper;
import com.milavan.one.common.oneapp.OneApp;

public class ToastUtil {
    /**
     * 弹出长时间的Toast
     */
    public static void showLong(final CharSequence text){
        // Posting lets worker threads call this, since the toast is then built and shown on the UI
        // thread.
        OneApp.instance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Activity activity = LifeCricleHelper.currentActivity();
                // With no current activity the message is dropped rather than shown.
                if(activity != null){
                    Toast.makeText(activity,text, Toast.LENGTH_LONG).show();
                }

            }
        });
    }
    /**
     * 弹出短时间的Toast
     */
    public static void showShort(final CharSequence text){
        OneApp.instance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Activity activity = LifeCricleHelper.currentActivity();
                if(activity != null){
                    Toast.makeText(activity,text, Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    /**
     * 弹出长时间的Toast
     */
    public static void showLong(final int text){
        OneApp.instance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Activity activity = LifeCricleHelper.currentActivity();
                if(activity != null){
                    // Here text is a string resource id, resolved by Toast.makeText against the
                    // activity.
                    Toast.makeText(activity,text, Toast.LENGTH_LONG).show();
                }

            }
        });
    }
    /**
     * 弹出短时间的Toast
     */
    public static void showShort(final int text){
        OneApp.instance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Activity activity = LifeCricleHelper.currentActivity();
                if(activity != null){
                    Toast.makeText(activity,text, Toast.LENGTH_SHORT).show();
                }

            }
        });
    }
}
