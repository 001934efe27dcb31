package com.milavan.umbra.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.milavan.umbra.common.bridge.helper.UmbraManager;
import com.milavan.umbra.common.bridge.listener.IBaseVListener;
import com.milavan.umbra.common.bridge.listener.IUmbraListener;
import com.milavan.umbra.common.bridge.pool.AsynEventException;
import com.milavan.umbra.common.util.Dlog;

/**
 * Base activity of the app: an umbra task listener that keeps itself on ActivityStack while alive
 * and offers a loading dialog.
 */
public class UmbraActivity<P, R> extends AppCompatActivity implements IUmbraListener<P, R>, IBaseVListener {

    private static final String UMBRA_TAG = "UmbraActivity";

    private String umbraKey;
    private boolean shown;
    private ProgressDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        umbraKey = UmbraManager.register(this);
        ActivityStack.push(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        shown = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        shown = false;
    }

    @Override
    protected void onDestroy() {
        dismissLoadingDialog();
        ActivityStack.pop(this);
        UmbraManager.unRegister(umbraKey);
        super.onDestroy();
    }

    /**
     * True while the activity is resumed.
     */
    public boolean isShown() {
        return shown;
    }

    @Override
    public String getUmbraKey() {
        return umbraKey;
    }

    @Override
    public void onLoading(P param, int what) {
    }

    @Override
    public void beforeHandlerMessage(P param, int what) {
        dismissLoadingDialog();
    }

    @Override
    public void onHandlerResult(P param, int what, R result) {
    }

    @Override
    public void onError(P param, int what, String message, AsynEventException e) {
        Dlog.e(UMBRA_TAG, "task " + what + " failed: " + message);
    }

    public void showLoadingDialog(String message) {
        if (isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setCancelable(false);
        }
        if (!TextUtils.isEmpty(message)) {
            loadingDialog.setMessage(message);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
