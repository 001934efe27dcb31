/*
 * Lazily created singleton holding at most one Loading dialog reference. The dialog is shown over
 * the top activity from ActivityStack or over a given Context, and it is dismissed only while that
 * top activity is still alive.
 */
package com.milavan.utillibrary;

import android.content.Context;

import com.milavan.utillibrary.config.AppConfig;
import com.milavan.utillibrary.view.Loading;

/**
 * dialog单例类，将dialog维护在一起，方便管理。
 */
public class DialogUtil {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    public static volatile DialogUtil instance;
    
    private Loading loading;
    
    private DialogUtil() {
        
    }
    
    public static DialogUtil getInstance() {
        if (instance == null) {
            synchronized (DialogUtil.class) {
                if (instance == null) {
                    instance = new DialogUtil();
                }
            }
        }
        
        return instance;
    }

    public void showDialog() {
        if(loading == null || !loading.isShowing()){
            loading = new Loading(ActivityStack.getTopActivity(), R.style.CustomDialog);
            loading.show();
        }
    }

    public void showDialog(Context context) {
        // A new dialog is built only when none is showing, so the earlier reference is never lost.
        if (loading == null || !loading.isShowing()) {
            loading = new Loading(context, R.style.CustomDialog);
            loading.show();
        }
    }

    public void dismissDialog() {
        if (AppConfig.isDebuggable()) {
            System.out.println("dismissDialog");
        }
        try {
            if (loading != null && loading.isShowing()) {
                // With no top activity, or one that is finishing, the dialog is left as is and the
                // reference kept; any exception from dismiss is swallowed.
                if (ActivityStack.getTopActivity() != null && !ActivityStack.getTopActivity().isFinishing()) {
                    loading.dismiss();
                    loading = null;
                }
            }
        } catch (Exception e) {

        }
    }

}
