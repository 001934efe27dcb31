package com.milavan.one.common.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.milavan.one.common.config.AppConfig;

/**
 * Debug builds only: a small label on each resumed screen with the environment, and a dialog of
 * test items. In other builds every call does nothing.
 */
public class DebugToolHelper {

    private static final DebugToolHelper INSTANCE = new DebugToolHelper();
    private static final String FLOAT_TAG = "debug_tool_float";

    private Application application;

    public static DebugToolHelper getInstance() {
        return INSTANCE;
    }

    public void init(Application app) {
        this.application = app;
    }

    private boolean enabled() {
        return application != null && AppConfig.isDebuggable();
    }

    public void showTestFloatView() {
        Activity activity = LifeCricleHelper.currentActivity();
        if (!enabled() || activity == null) {
            return;
        }
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        if (decor.findViewWithTag(FLOAT_TAG) != null) {
            return;
        }
        TextView label = new TextView(activity);
        label.setTag(FLOAT_TAG);
        label.setText(AppConfig.getCurrentEnvDes());
        label.setBackgroundColor(0x99000000);
        label.setTextColor(0xFFFFFFFF);
        decor.addView(label, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.BOTTOM));
    }

    public void hideTestFloatView() {
        Activity activity = LifeCricleHelper.currentActivity();
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        android.view.View label = decor.findViewWithTag(FLOAT_TAG);
        if (label != null) {
            decor.removeView(label);
        }
    }

    public void showTestItems() {
        Activity activity = LifeCricleHelper.currentActivity();
        if (!enabled() || activity == null) {
            return;
        }
        String[] items = {"env: " + AppConfig.getCurrentEnvDes(), "ttid: " + AppConfig.getTtid(),
                "locale: " + AppConfig.getCurrentLocaleString(), "version: " + AppConfig.getVersionName()};
        new AlertDialog.Builder(activity).setTitle("Debug").setItems(items, null).show();
    }
}
