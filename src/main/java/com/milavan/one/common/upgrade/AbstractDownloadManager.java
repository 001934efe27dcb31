/*
 * Shows the modal update dialogs for whichever activity `LifeCricleHelper` reports as current: a
 * confirm/cancel prompt tied to a `UserAction`, and a non-cancelable loading dialog with a
 * percentage label. The loading dialog lives in two instance fields, `mLoadingDialog` and
 * `mLoadingTip`, which are built lazily on the first progress update. They are released by
 * `dissmissLoadingDialog` or `clear`. When no activity is available, or showing a dialog throws,
 * the code falls back to cancelling the action or to showing nothing, rather than failing.
 */
package com.milavan.one.common.upgrade;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.milavan.one.common.R;
import com.milavan.one.common.app.LifeCricleHelper;
import com.milavan.one.common.ui.CustomDialog;
import com.taobao.update.adapter.UserAction;

public class AbstractDownloadManager {

    /**
     * The tag is static and not final, so it is shared by every subclass; the
     * `VersionUpdateManager` constructor overwrites it, and from then on every log line here uses
     * that name.
     */
    protected static String TAG = AbstractDownloadManager.class.getSimpleName();

    public Dialog mLoadingDialog = null;
    public TextView mLoadingTip = null;

    /**
     * Can return null when no activity is current, and every caller checks for that before
     * building a view or dialog.
     */
    static Context getContext() {
        return LifeCricleHelper.currentActivity();
    }



    /**
     * Returns the shown dialog, or null when no dialog could be shown; in the null case
     * `action.onCancel()` has already run, so the action always ends in either confirm or cancel.
     */
    public static Dialog alertForConfirm(String content, final UserAction action) {
        Log.d(TAG, action.toString());
        Context ctx = getContext();
        if (ctx == null) {
            action.onCancel();
            return null;
        }

        CustomDialog.Builder builder = new CustomDialog.Builder(ctx);
        // Back-key cancelation is turned off, so the only way out is one of the two buttons, each
        // of which reports back to the action.
        final boolean cancelByKey = false;
        builder.setCancelable(cancelByKey);
        builder.setTitle(action.getTitleText());

        builder.setMessage(content);
        builder.setPositiveButton(action.getConfirmText(),
                new android.content.DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        action.onConfirm();
                    }
                });
        builder.setNegativeButton(action.getCancelText(),
                new android.content.DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        action.onCancel();
                    }
                });
        // A null `content` throws at `startsWith`; like any failure to build or show the dialog,
        // it lands in the catch and cancels the action.
        try{
            CustomDialog dialog = builder.create();
            TextView msg = (TextView) dialog.findViewById(R.id.message);
            msg.setGravity(Gravity.LEFT);
            // The message text is set again on the created dialog only when `content` does not
            // start with "http".
            if (!content.startsWith("http")) {
                msg.setText(content);
            }
            dialog.show();
            return dialog;
        }catch (Exception e){
            action.onCancel();
            Log.e(TAG, "cancel by code!", e);
            return null;
        }
    }

    private void showLoadingDialog(){
        Context ctx = getContext();
        // Only rebuilds when either field is null, so repeated progress updates reuse the one
        // dialog and label.
        if (mLoadingDialog != null && mLoadingTip!=null) return;
        if (ctx == null) return;

        View loadingView = LayoutInflater.from(ctx).inflate(R.layout.loading_dialog, null);
        RelativeLayout layout = (RelativeLayout) loadingView.findViewById(R.id.dialog_view);
        ImageView img = (ImageView) loadingView.findViewById(R.id.img);
        mLoadingTip = (TextView) loadingView.findViewById(R.id.tipTextView);
        Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(ctx, R.anim.loading_anim);
        img.startAnimation(hyperspaceJumpAnimation);

        mLoadingDialog = new Dialog(ctx, R.style.loading_dialog);
        mLoadingDialog.setCancelable(false);
        mLoadingDialog.setContentView(layout, new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // If `show` throws, both fields are reset to null so the next `updateLoadingDialog` call
        // tries to build the dialog again.
        try{
            mLoadingDialog.show();
            Log.d(TAG, "show loading dialog");
        }catch (Exception e){
            mLoadingDialog = null;
            mLoadingTip = null;
            Log.d(TAG, "show loading dialog error!", e);
        }

    }

    /**
     * Creates the dialog on first use, then writes the label: for example, progress 37 sets the
     * text "37%". If no activity is available, or showing fails, the label stays null and nothing
     * is written.
     */
    public void updateLoadingDialog(int progress) {
        if(mLoadingDialog == null || mLoadingTip == null) showLoadingDialog();
        if (mLoadingTip != null) {
            mLoadingTip.setText(progress + "%");
        }
    }

    public void dissmissLoadingDialog() {
        if (mLoadingDialog != null) {
            // Dismisses only a dialog that is still showing, and ignores any exception from
            // `dismiss`; both fields are cleared in every case, so the next progress update builds
            // a fresh dialog.
            if (mLoadingDialog.getContext() != null && mLoadingDialog.isShowing()) {
                try{
                    mLoadingDialog.dismiss();
                }catch (Exception e){}
            }
            mLoadingDialog = null;
        }
        mLoadingTip = null;
        Log.d(TAG, "dismiss loading dialog");
    }

    /**
     * Drops the references without dismissing anything; a dialog still on screen stays there but
     * is no longer tracked.
     */
    public void clear(){
        mLoadingDialog = null;
        mLoadingTip = null;
    }

}
