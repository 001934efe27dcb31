/*
 * Full-screen translucent dialog that lists text options built from a string array, placing
 * separator lines between them. Tapping an option dismisses the dialog and then passes that
 * option's text to the listener. The cancel button and the bottom area only dismiss. The option
 * rows are built in onCreate, so the array must be supplied through the constructor before the
 * dialog is shown.
 */
package com.milavan.utillibrary.common;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milavan.utillibrary.R;

/**
 * @desc 底部弹出窗
 */
public class BottomDialog extends Dialog implements View.OnClickListener {
    private LinearLayout container;
    private String[] list;
    /**
     * Called without a null check when an option is tapped, so it must be non-null whenever list
     * is.
     */
    private Listener listener;

    /**
     * Leaves list null, so onCreate adds no option rows.
     */
    public BottomDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    /**
     * @desc 底部弹出窗
     * @param context
     * @param list
     * @param listener
     */
    public BottomDialog(@NonNull Context context, String[] list, Listener listener) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.list = list;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_dialog_bottom);
        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.bottom).setOnClickListener(this);
        // Next insertion position in the container, counting both option rows and separators, so
        // views appear in array order.
        int index = 0;
        if (list != null) {
            container = (LinearLayout) findViewById(R.id.list);
            for (int i=0; i<list.length; i++){
                // Row layout depends on position. A single item uses common_bottom_three. For [A,
                // B, C], A uses one, B uses four and C uses two, with separators after A and B,
                // giving positions 0 to 4.
                if (list.length == 1) {
                    setName(list[i], LayoutInflater.from(getContext()).inflate(R.layout.common_bottom_three, container, false), index++);
                } else if (list.length > 1 && i == 0) { //第一项
                    setName(list[i], LayoutInflater.from(getContext()).inflate(R.layout.common_bottom_one, container, false), index++);
                } else if (list.length > 1 && i == list.length - 1) { //最后一项
                    setName(list[i], LayoutInflater.from(getContext()).inflate(R.layout.common_bottom_two, container, false), index++);
                } else {
                    setName(list[i], LayoutInflater.from(getContext()).inflate(R.layout.common_bottom_four, container, false), index++);
                }
                if (list.length > 1 && i < list.length - 1) {
                    container.addView(LayoutInflater.from(getContext()).inflate(R.layout.common_bottom_line, container, false), index++);
                }
            }
        }
    }

    private void setName(final String name, View view, int index) {
        // Assumes the root of each row layout is a TextView.
        TextView textView = (TextView) view;
        textView.setText(name);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before the callback runs, so the listener may open
                // another dialog.
                BottomDialog.this.dismiss();
                listener.click(name);
            }
        });
        container.addView(view, index);
    }

    @Override
    public void onClick(View view) {
        dismiss();
    }

    //点击事件回调
    public interface Listener{
        void click(String name);
    }
}
