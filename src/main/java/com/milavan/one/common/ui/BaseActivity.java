package com.milavan.one.common.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;

import com.milavan.umbra.activity.UmbraActivity;

/**
 * Base of the one-app screens: an umbra activity with a progress indicator.
 */
public class BaseActivity extends UmbraActivity<Object, Object> {

    protected final String TAG = getClass().getSimpleName();
    protected Activity activity;
    private ProgressDialog progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
    }

    public void showProgress() {
        if (isFinishing()) {
            return;
        }
        if (progress == null) {
            progress = new ProgressDialog(this);
            progress.setCancelable(false);
        }
        if (!progress.isShowing()) {
            progress.show();
        }
    }

    public void hideProgress() {
        if (progress != null && progress.isShowing()) {
            progress.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        hideProgress();
        super.onDestroy();
    }
}
