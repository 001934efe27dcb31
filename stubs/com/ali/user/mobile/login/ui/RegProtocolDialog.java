// Stand-in for the Alibaba account UI SDK (aliuser): asks a new mobile user to accept the protocols
// before the account is registered.
package com.ali.user.mobile.login.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public class RegProtocolDialog extends DialogFragment {
    private DialogInterface.OnClickListener onAgree;

    public void setOnAgreeListener(DialogInterface.OnClickListener onAgree) {
        this.onAgree = onAgree;
    }

    protected String getMessage() {
        return "该手机号尚未注册，同意协议后将为您注册并登录";
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity()).setMessage(getMessage())
                .setPositiveButton("同意", onAgree)
                .setNegativeButton("不同意", null)
                .create();
    }
}
