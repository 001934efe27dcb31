/*
 * Base screen for the SDK's activities: onCreate sets the layout from getLayoutContent, hides the
 * action bar, creates the dialog helper, calls the initViews hook and registers a receiver that
 * finishes the page on the login-cancel action. Subclasses override getLayoutContent, which
 * returns -1 by default, and fill in initViews and initDatas. The alert, toast, snackbar and
 * progress methods wrap the dialog helper. onDestroy removes the registration and clears messages
 * on any handler a subclass has set.
 */
package com.milavan.cnloginsdk.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;

import com.ali.user.mobile.helper.ActivityUIHelper;
import com.ali.user.mobile.helper.IDialogHelper;
import com.milavan.cnloginsdk.ui.widget.CNTitleBar;

import java.lang.ref.WeakReference;

public class BaseActivity extends AppCompatActivity{

    protected CNTitleBar mCNTitleBar;
    protected IDialogHelper mDialogHelper;
    /**
     * Each instance has its own handler, assigned by a subclass that needs one.
     */
    protected MsgHandler mMsgHandler;
    protected BroadcastReceiver mLoginReceiver;
    protected volatile boolean isLogining = false;

    /**
     * Static, so it holds no implicit reference to an activity; the activity is kept only through
     * a weak reference, so a pending message does not keep a destroyed activity in memory.
     */
    protected static class MsgHandler extends Handler {

        private WeakReference<Activity> mActivity;

        public MsgHandler(Activity context) {
            mActivity = new WeakReference<Activity>(context);
        }

        /**
         * Returns null once the referenced activity has been garbage-collected, so overrides
         * should check it before touching the activity.
         */
        public Activity getActivity() {
            return mActivity.get();
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }

    }

    /**
     * 内容布局，默认为-1，需要子Activity实现
     */
    protected int getLayoutContent(){
        return -1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before setContentView because window features cannot be requested once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(getLayoutContent());
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        // Every dialog, toast and snackbar wrapper below delegates to this helper and does nothing
        // while it is null, that is, before this line runs.
        mDialogHelper = new ActivityUIHelper(this);
        // Runs after setContentView, so subclasses can look up views here; this class never calls
        // initDatas, so subclasses that need it call it themselves.
        initViews();

        /**
         * 监听登录取消广播，收到后关闭页面
         */
        mLoginReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The filter already limits deliveries to this action; the check repeats it before
                // finishing.
                if("com.ali.user.sdk.login.CANCEL".equals(intent.getAction())) {
                    BaseActivity.this.finish();
                }

            }
        };
        // Registered with the application context's LocalBroadcastManager, so only broadcasts sent
        // within this process reach it; onDestroy must unregister it with the same manager.
        LocalBroadcastManager.getInstance(this.getApplicationContext()).
                registerReceiver(mLoginReceiver,
                        new IntentFilter("com.ali.user.sdk.login.CANCEL"));
    }


    protected void initDatas() {
    }

    protected void initViews() {
    }


    public void alert(String title,
                         String message,
                         String yesText,
                         DialogInterface.OnClickListener yesListener,
                         String cancelText,
                         DialogInterface.OnClickListener cancelListener){
        if(mDialogHelper != null){
            mDialogHelper.alert(this,title,message,yesText,yesListener,cancelText,cancelListener);
        }
    }

    public void toast(String message, int duration){
        if(mDialogHelper != null){
            mDialogHelper.toast(this,message,duration);
        }
    }

    protected void snackBar(View contentView, String message, int duration,
                            String actionText, View.OnClickListener actionListener){
        if(mDialogHelper != null){
            mDialogHelper.snackBar(contentView, message, duration, actionText, actionListener);
        }
    }

    public void showProgress(String message){
        if(mDialogHelper != null){
            mDialogHelper.showProgressDialog(this, message, true);
        }
    }

    public void dismissProgressDialog(){
        if(mDialogHelper != null){
            mDialogHelper.dismissProgressDialog();
        }
    }

    public void dismissAlertDialog(){
        if(mDialogHelper != null){
            mDialogHelper.dismissAlertDialog();
        }
    }

    public CNTitleBar getCNTitleBar(){
        return mCNTitleBar;
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops the receiver from finishing a page that is
        // being destroyed, and nulling the field makes a repeated call skip the unregister.
        if(mLoginReceiver != null){
            LocalBroadcastManager.getInstance(this.getApplicationContext()).unregisterReceiver(mLoginReceiver);
            mLoginReceiver = null;
        }

        super.onDestroy();

        // Passing null removes every pending message on this instance's handler.
        if(mMsgHandler!=null){
            mMsgHandler.removeCallbacksAndMessages(null);
        }
    }
}
