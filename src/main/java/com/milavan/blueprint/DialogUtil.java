/*
 * Shows confirm dialogs that run a Callback when the user presses the confirm button; cancelling
 * only closes the dialog. show() builds a full-width dialog pinned to the bottom of the screen
 * from the bottom_dialog layout. showMiddleDialog uses a standard AlertDialog with 确定 and 取消
 * buttons.
 */
package com.milavan.blueprint;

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

public class DialogUtil {

    /**
     * 弹出底部弹窗
     *
     * @param title
     * @param content
     * @param callback
     */
    public static void show(Context context, String title, String content, Callback callback) {
        // R.style.BottomDialog serves both as the dialog theme here and as the window animation
        // style below.
        Dialog bottomDialog = new Dialog(context, R.style.BottomDialog);
        View contentView = LayoutInflater.from(context).inflate(R.layout.bottom_dialog, null);

        TextView tvTitle = (TextView) contentView.findViewById(R.id.title);
        TextView tvContent = (TextView) contentView.findViewById(R.id.content);
        TextView tvCancel = (TextView) contentView.findViewById(R.id.cancel);
        TextView tvSubmit = (TextView) contentView.findViewById(R.id.submit);

        //设置显示标题
        tvTitle.setText(title);
        //设置显示内容
        tvContent.setText(content);
        bottomDialog.setContentView(contentView);
        // getLayoutParams() is non-null only after setContentView has attached the view to the
        // dialog window, so this must follow the line above.
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        // The width is set to the screen's pixel width so the sheet spans edge to edge; on a
        // 1080-pixel-wide screen the view becomes 1080 px wide.
        layoutParams.width = context.getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(layoutParams);
        bottomDialog.getWindow().setGravity(Gravity.BOTTOM);
        bottomDialog.getWindow().setWindowAnimations(R.style.BottomDialog);
        bottomDialog.show();
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bottomDialog.isShowing()) {
                    bottomDialog.dismiss();
                }
            }
        });
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bottomDialog.isShowing()) {
                    bottomDialog.dismiss();
                }
                // callback must not be null, or pressing submit throws NullPointerException after
                // the dialog closes.
                callback.callback();
            }
        });
    }

    public static void showMiddleDialog(Context context, String title, String content, Drawable drawable, final Callback callback) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        final AlertDialog alertDialog = dialog.create();
        dialog.setTitle(title);
        dialog.setMessage(content);
        dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();
                // callback must not be null, or pressing 确定 throws NullPointerException; the
                // AlertDialog closes itself when either button is pressed.
                callback.callback();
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
