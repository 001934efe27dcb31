/*
 * Manages one loading dialog shared across the app. A lazily created singleton holds a single
 * LoadingView in a static field, built on whichever activity is on top of ActivityStack.
 * initDialog and showDialog() only build on a top activity that exists and is not finishing.
 * showDialog(Context) always replaces the view with one built on the given context. dismissDialog
 * clears the reference, so the next show builds a fresh view.
 */
package com.milavan.common.h5.module;

import android.content.Context;

import com.milavan.common.R;
import com.milavan.one.common.config.AppConfig;
import com.milavan.umbra.activity.ActivityStack;

public class DialogUtil {
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance.
     */
    public static volatile DialogUtil instance;
    private static LoadingView loading;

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


    public void initDialog(){
        // Creates a view only when none exists; an existing one is kept, even if it was built on
        // an earlier activity.
        if(loading==null&& ActivityStack.getTopActivity()!=null&&!ActivityStack.getTopActivity().isFinishing()) {
            loading = new LoadingView(ActivityStack.getTopActivity(), R.style.CustomDialog);
        }
    }

    /**
     * Does nothing while a dialog is showing. Otherwise, when the top activity is present and not
     * finishing, it replaces any hidden instance with a new one on the top activity.
     */
    public void showDialog(){
        if(loading!=null&&loading.isShowing()){
            return;
        } else if(ActivityStack.getTopActivity()!=null&&!ActivityStack.getTopActivity().isFinishing()) {
            loading = new LoadingView(ActivityStack.getTopActivity(), R.style.CustomDialog);
            loading.show();
        }
    }
    public void showDialog(Context context){
        if(loading!=null&&loading.isShowing()){
            loading.dismiss();
        }
        // Builds on the given context even when ActivityStack has no top activity.
        loading = new LoadingView(context, R.style.CustomDialog);
        loading.show();
    }

    public void dismissDialog(){

        if(AppConfig.isDebuggable()){
            System.out.println("dismissDialog");
        }
        // Unless a top activity is present and not finishing, the showing view and its reference
        // are left as they are.
        if(loading!=null&&loading.isShowing()&& ActivityStack.getTopActivity() !=null &&!ActivityStack.getTopActivity().isFinishing()){
            loading.dismiss();
            loading=null;
        }
    }

}
