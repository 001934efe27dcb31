// Stand-in for the Alibaba account UI SDK (aliuser): dialogs, toasts and progress for SDK screens.
package com.ali.user.mobile.helper;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

public interface IDialogHelper {
    void alert(Activity activity, String title, String message, String positive, DialogInterface.OnClickListener positiveListener,
               String negative, DialogInterface.OnClickListener negativeListener);

    void toast(Activity activity, String message, int duration);

    void snackBar(View view, String message, int duration, String actionText, View.OnClickListener actionListener);

    void showProgressDialog(Activity activity, String message, boolean cancelable);

    void dismissProgressDialog();

    void dismissAlertDialog();
}
