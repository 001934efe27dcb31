// Stand-in for the Alibaba account UI SDK (aliuser): IDialogHelper on plain Android dialogs.
package com.ali.user.mobile.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

public class ActivityUIHelper implements IDialogHelper {
    private final Activity activity;
    private AlertDialog alertDialog;
    private ProgressDialog progressDialog;

    public ActivityUIHelper(Activity activity) {
        this.activity = activity;
    }

    public void alert(Activity activity, String title, String message, String positive, DialogInterface.OnClickListener positiveListener,
                      String negative, DialogInterface.OnClickListener negativeListener) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                .setPositiveButton(positive, positiveListener);
        if (negative != null) {
            builder.setNegativeButton(negative, negativeListener);
        }
        alertDialog = builder.show();
    }

    public void toast(Activity activity, String message, int duration) {
        if (activity != null && message != null) {
            Toast.makeText(activity, message, duration).show();
        }
    }

    public void snackBar(View view, String message, int duration, String actionText, View.OnClickListener actionListener) {
        toast(activity, message, duration);
    }

    public void showProgressDialog(Activity activity, String message, boolean cancelable) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        dismissProgressDialog();
        progressDialog = ProgressDialog.show(activity, null, message, true, cancelable);
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

    public void dismissAlertDialog() {
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        alertDialog = null;
    }
}
