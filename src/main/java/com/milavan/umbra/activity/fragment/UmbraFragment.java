package com.milavan.umbra.activity.fragment;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;

import com.milavan.umbra.activity.UmbraActivity;
import com.milavan.umbra.common.bridge.helper.UmbraManager;
import com.milavan.umbra.common.bridge.listener.IUmbraListener;
import com.milavan.umbra.common.bridge.pool.AsynEventException;

/**
 * Base fragment of the app: an umbra task listener; its loading dialog is the host activity's.
 */
public class UmbraFragment<P, R> extends Fragment implements IUmbraListener<P, R> {

    private String umbraKey;

    /**
     * Called by subclasses once their root view exists.
     */
    protected void init(View root) {
    }

    @Override
    public String getUmbraKey() {
        if (umbraKey == null) {
            umbraKey = UmbraManager.register(this);
        }
        return umbraKey;
    }

    @Override
    public void onDestroy() {
        UmbraManager.unRegister(umbraKey);
        super.onDestroy();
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
    }

    public void showLoadingDialog(String message) {
        Activity activity = getActivity();
        if (activity instanceof UmbraActivity) {
            ((UmbraActivity) activity).showLoadingDialog(message);
        }
    }

    public void dismissLoadingDialog() {
        Activity activity = getActivity();
        if (activity instanceof UmbraActivity) {
            ((UmbraActivity) activity).dismissLoadingDialog();
        }
    }
}
