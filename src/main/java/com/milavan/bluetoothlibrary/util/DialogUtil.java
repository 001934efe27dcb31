/*
 * Shows two confirmation dialogs that run a Callback only when the user confirms: a full-width
 * dialog pinned to the screen bottom, built from a custom layout, and a standard centred
 * AlertDialog with an icon. Cancelling either one only closes it.
 */
package com.milavan.bluetoothlibrary.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.milavan.bluetoothlibrary.R;
import com.milavan.bluetoothlibrary.callback.Callback;

/**
 * 显示对话框
 */
public class DialogUtil {
    //底部dialog
    public static void show(Context context, String title, String content, final Callback callback) {
        // The same style serves as the dialog theme and, below, as its window animations.
        final Dialog bottomDialog = new Dialog(context, R.style.BottomDialog);
        View contentView = LayoutInflater.from(context).inflate(R.layout.bottom_dialog, null);
        TextView txtTitle = contentView.findViewById(R.id.title);
        TextView txtContent = contentView.findViewById(R.id.content);
        TextView txtCancel = contentView.findViewById(R.id.cancel);
        TextView txtSubmit = contentView.findViewById(R.id.submit);
        txtTitle.setText(title);
        txtContent.setText(content);
        bottomDialog.setContentView(contentView);
        // Read after setContentView, which attaches layout params to the view; the width is then
        // set to the full screen width in pixels.
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        layoutParams.width = context.getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(layoutParams);
        // Window gravity is set after the content, anchoring the dialog to the bottom edge.
        bottomDialog.getWindow().setGravity(Gravity.BOTTOM);
        bottomDialog.getWindow().setWindowAnimations(R.style.BottomDialog);
        bottomDialog.show();
        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bottomDialog.isShowing())
                    bottomDialog.dismiss();
            }
        });
        txtSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before callback runs, and callback is called without a
                // null check, so it must not be null.
                if (bottomDialog.isShowing())
                    bottomDialog.dismiss();
                callback.callback();
            }
        });
    }

    /**
     * 显示对话框
     *
     * @param content
     */
    public static void showMiddleDialog(Context context, String title, String content, Drawable drawable, final Callback confirm) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        final AlertDialog alertDialog = dialog.create();
        dialog.setTitle(title);
        dialog.setMessage(content);
        dialog.setIcon(drawable);
        dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();
                confirm.callback();
            }
        });
        dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();
            }
        });
        dialog.show();
    }
}
