package com.alibaba.security.biometrics.build;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 确认对话框
 */
public class DialogHelper {
    public interface PositiveListener {
        void onClick(Dialog dialog);
    }

    public interface NegativeListener {
        void onClick(Dialog dialog);
    }

    public static class Builder {
        private final AlertDialog.Builder builder;
        private boolean canceledOnTouchOutside;

        public Builder(Context context) {
            builder = new AlertDialog.Builder(context);
        }

        public Builder setMessage(String message) {
            builder.setMessage(message);
            return this;
        }

        public Builder setCancelable(boolean cancelable, boolean canceledOnTouchOutside) {
            builder.setCancelable(cancelable);
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public Builder setPositiveButton(String text, final PositiveListener listener) {
            builder.setPositiveButton(text, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    listener.onClick((Dialog) dialog);
                }
            });
            return this;
        }

        public Builder setNegativeButton(String text, final NegativeListener listener) {
            builder.setNegativeButton(text, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    listener.onClick((Dialog) dialog);
                }
            });
            return this;
        }

        public Dialog show() {
            AlertDialog dialog = builder.create();
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            dialog.show();
            return dialog;
        }
    }
}
