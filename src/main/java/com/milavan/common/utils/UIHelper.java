/*
 * Manages the dialogs of one activity: a button alert and a loading dialog share the single
 * mAlertDialog field, so at most one of them is tracked at a time. Each showing or dismissing
 * method posts its work to the activity's UI thread and returns at once, and skips the work when
 * the activity is finishing. alert first queues a dismissal of any tracked dialog, while
 * showProgressDialog does nothing while a tracked dialog is showing, so it won't cover an open
 * alert. A cancelled progress dialog notifies both the caller's listener and the one set through
 * setDialogCancelListener.
 */
package com.milavan.common.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.milavan.common.R;
import com.milavan.common.view.widget.BaseLoadingView;

public class UIHelper {
	protected static final String TAG = "UIHelper";

	private Dialog clickRetryDialog;
	private Activity mActivity;
	private Toast mToast;
	/**
	 * Holds whichever dialog, alert or progress, was last shown; set to null when it is dismissed
	 * or fails to show.
	 */
	private AlertDialog mAlertDialog;

	public UIHelper(Activity activity) {
		mActivity = activity;
	}


	/**
	 * 显示带按钮的对话框
	 * @param title 默认null为不显示
	 * @param msg 默认null为不显示
	 * @param positive 默认null为不显示
	 * @param positiveListener 默认null为默认监听
	 * @param negative 默认null为不显示
	 * @param negativeListener 默认null为默认监听
	 */
	public void alert(final String title, final String msg, final String positive, final DialogInterface.OnClickListener positiveListener, final String negative,
			final DialogInterface.OnClickListener negativeListener
			) {
		// Delegates with touch-outside dismissal turned off.
		alert(title, msg, positive, positiveListener, negative, negativeListener, false);
	}

	/**
	 * 显示带按钮的对话框
	 * @param title 默认null为不显示
	 * @param msg 默认null为不显示
	 * @param positive 默认null为不显示
	 * @param positiveListener 默认null为默认监听
	 * @param negative 默认null为不显示
	 * @param negativeListener 默认null为默认监听
	 * @param isCanceledOnTouchOutside 是否触摸空白区域关闭
	 *
	 */
	public void alert(final String title, final String msg, final String positive, final DialogInterface.OnClickListener positiveListener, final String negative,
			final DialogInterface.OnClickListener negativeListener, final Boolean isCanceledOnTouchOutside
    ) {
		// Queued before the alert's own runnable, so the old dialog is dismissed and the field
		// cleared before the new alert replaces it.
		dismissProgressDialog();
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// 不存在Activity，或者Activity已经finish
				if (mActivity == null || mActivity.isFinishing()) return;

				AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
				if (title != null)
					builder.setTitle(title);
				if (msg != null)
					builder.setMessage(msg);
				if (positive != null)
					builder.setPositiveButton(positive, positiveListener);
				if (negative != null)
					builder.setNegativeButton(negative, negativeListener);

				// The new alert overwrites mAlertDialog, so a later dismissProgressDialog call
				// dismisses this alert too.
				mAlertDialog = builder.create();
				mAlertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
					}
				});
				try {
					mAlertDialog.show();

					//是否触摸空白区域关闭
					mAlertDialog.setCancelable(false);
					mAlertDialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside);
				} catch (Exception e) {
					e.printStackTrace();
					// If show throws, the field is cleared so a dialog that never appeared is not
					// tracked.
					mAlertDialog = null;
				}
			}
		});
	}




    public void showProgressDialog(boolean showProgressBar, String msg) {
		showProgressDialog(msg, true, null, showProgressBar);
	}

    public void showProgressDialog(String msg) {
        showProgressDialog(msg, true, null, true);
    }

    public void showProgressDialog(final String msg, final boolean cancelable, final DialogInterface.OnCancelListener cancelListener, final boolean showProgressBar){
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A showing alert or progress dialog blocks a new progress dialog, so repeated
                // calls don't stack dialogs.
                if (mAlertDialog != null && mAlertDialog.isShowing() ) {
                    // 已经显示过了
                    return;
                }

                // 不存在Activity，或者Activity已经finish
                if (mActivity == null || mActivity.isFinishing()) return;

                // The message and bar visibility set below are only stored and get applied to the
                // views in onCreate, which runs when show is first called.
                mAlertDialog = new APGenericProgressDialog(mActivity);
                mAlertDialog.setMessage(msg);
                ((APGenericProgressDialog)mAlertDialog).setProgressVisiable(showProgressBar);
                mAlertDialog.setCancelable(cancelable);
                mAlertDialog.setOnCancelListener(cancelListener);
                //不可点击窗外取消Dialog
                mAlertDialog.setCanceledOnTouchOutside(false);
                // This replaces the cancelListener set above, so on cancel it is called
                // from here, followed by dialogCancelListener.
                mAlertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    public void onCancel(DialogInterface dialog) {
                        if(cancelListener != null){
                            cancelListener.onCancel(dialog);
                        }
                        if(dialogCancelListener != null){
                            dialogCancelListener.onDialogCancel();
                        }
                    }
                });
                try {
                    mAlertDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                    mAlertDialog = null;
                }

            }
        });
	}

    public void dismissProgressDialog(){
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Nothing to do when no dialog is tracked or it is already hidden; in the
                // finishing case the field is left as it is.
                if (mAlertDialog == null || !mAlertDialog.isShowing()
                        || mActivity.isFinishing()) return;
                try {
                    mAlertDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Cleared even if dismiss throws, so no dismissed dialog stays tracked.
                    mAlertDialog = null;
                }
            }
        });
    }

	/**
	 * Extra cancel hook fired after the caller's own listener when a progress dialog is cancelled.
	 */
	public interface onDialogCancelListener{
		void onDialogCancel();
	}

	private onDialogCancelListener dialogCancelListener;

    public void setDialogCancelListener(onDialogCancelListener listener){
		this.dialogCancelListener = listener;
	}

	/**
	 * True once a non-null listener has been set.
	 */
	public boolean hadSetDialogCancelListener(){
		return this.dialogCancelListener != null;
	}




	/**
	 * progress对话框，调用者需保证Activity的Context
	 */
	public static class APGenericProgressDialog extends AlertDialog {
		private BaseLoadingView mProgress;
		private TextView mMessageView;

		/**
		 * Message and progress visibility are kept here until onCreate, since the views don't
		 * exist before then; setMessage overrides the base one to only store the value.
		 */
		private CharSequence mMessage;
		private boolean mIndeterminate;
		private boolean mProgressVisiable;

		public APGenericProgressDialog(Context context) {
			super(context, R.style.dialog);
		}

		public APGenericProgressDialog(Context context, int theme) {
			super(context, R.style.dialog);
		}

		@Override
		protected void onCreate(Bundle savedInstanceState)
		{
			super.onCreate(savedInstanceState);
			// The layout must provide a BaseLoadingView with id progress inside a RelativeLayout
			// and a TextView with id message; the casts below rely on this.
			setContentView(R.layout.carlife_progress_dialog);
			getWindow().setBackgroundDrawableResource(android.R.color.transparent);
			mProgress = (BaseLoadingView) findViewById(R.id.progress);
			mMessageView = (TextView) findViewById(R.id.message);
			setMessageAndView();
		}

		private void setMessageAndView()
		{
			mMessageView.setText(mMessage);
			// Visible only for a non-empty message; null or "" hides the text.
			mMessageView.setVisibility(mMessage != null && !"".equals(mMessage) ? View.VISIBLE : View.GONE);
			// With no message, the progress view is centred in its parent.
			if(TextUtils.isEmpty(mMessage)){
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mProgress.getLayoutParams();
				lp.addRule(RelativeLayout.CENTER_IN_PARENT,RelativeLayout.TRUE);
				mProgress.setLayoutParams(lp);
			}
			// The bar is hidden when showProgressBar was false, leaving a text-only dialog.
			mProgress.setVisibility(mProgressVisiable ? View.VISIBLE : View.GONE);
		}

		@Override
		public void setMessage(CharSequence mMessage) {
			this.mMessage = mMessage;
		}


		public void setProgressVisiable(boolean progressVisiable) {
			this.mProgressVisiable = progressVisiable;
		}

		/**
		 * Only records the flag while mProgress is still null, that is before onCreate; afterwards
		 * the call does nothing.
		 */
		public void setIndeterminate(boolean indeterminate)
		{
			if(mProgress == null){
				mIndeterminate = indeterminate;
			}
		}
	}
}
