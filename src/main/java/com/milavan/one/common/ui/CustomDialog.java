package com.milavan.one.common.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.milavan.one.common.R;

/**
 * A title, a message and up to two buttons; a button whose text is null is hidden. A button
 * dismisses the dialog after its listener ran.
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        super(context, R.style.CustomDialog);
    }

    public static class Builder {
        private final Context context;
        private boolean cancelable = true;
        private String title;
        private String message;
        private String positiveText;
        private String negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public CustomDialog create() {
            final CustomDialog dialog = new CustomDialog(context);
            dialog.setContentView(R.layout.start_custom_dialog);
            dialog.setCancelable(cancelable);
            TextView titleView = (TextView) dialog.findViewById(R.id.title);
            if (TextUtils.isEmpty(title)) {
                titleView.setVisibility(View.GONE);
            } else {
                titleView.setText(title);
            }
            ((TextView) dialog.findViewById(R.id.message)).setText(message);
            bind(dialog, (Button) dialog.findViewById(R.id.positive), positiveText, positiveListener,
                    DialogInterface.BUTTON_POSITIVE);
            bind(dialog, (Button) dialog.findViewById(R.id.negtive), negativeText, negativeListener,
                    DialogInterface.BUTTON_NEGATIVE);
            return dialog;
        }

        private void bind(final CustomDialog dialog, Button button, String text,
                          final DialogInterface.OnClickListener listener, final int which) {
            if (text == null) {
                button.setVisibility(View.GONE);
                return;
            }
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    }
                    dialog.dismiss();
                }
            });
        }
    }
}
