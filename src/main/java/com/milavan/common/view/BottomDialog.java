/*
 * Full-screen translucent dialog that stacks one tappable row per string in the given array, with
 * divider rows between them, and dismisses when the cancel or background view is tapped. onCreate
 * picks a row layout by position, so the first, middle, last or only row each gets its own layout.
 * setName wires each row so a tap closes the dialog and passes that row's text to the Listener.
 */
package com.milavan.common.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milavan.common.R;

/**
 * 半透明背景Dialog样式
 */

public class BottomDialog extends Dialog implements View.OnClickListener {


    //配置的内容
    private String[] list;

    private LinearLayout container;

    private Listener listener;

    /**
     * Leaves list null, so onCreate adds no rows and only the cancel and background views close
     * the dialog.
     */
    public BottomDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);


    }

    //构造方法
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

        /*
        *
        * 如果设置了文字列表
        *
        * 显示的方式分为几种
        *
        * 在有一个内容的时候，全部的圆角
        * 有2个或者更多的选项的时候，会出现几种情况
        * 第一个出现上面圆角、 hint + 下面无圆角 line +上面没圆角 + 下面没圆角 line
        *
        *
        * */

        if (list != null) {

            container = (LinearLayout) findViewById(R.id.list);

            // Running insert position: rows and dividers are added from position 0 upward, ahead
            // of any children the container already holds. For three items: first row at 0,
            // divider at 1, middle row at 2, divider at 3, last row at 4.
            int index = 0;

            for (int i = 0; i < list.length; i++) {


                // A single item is tested first, because it is both the first and the last row.
                if (list.length == 1) {
                    //只有一个内容的时候 => 三种样式
                    View view = LayoutInflater.from(getContext()).inflate(R.layout.common_bottom_three, container, false);

                    setName(list[i], view, index);

                } else if (list.length > 1 && i == 0) {

                    //第一个
                    View view = LayoutInflater.from(getContext()).inflate(R.layout.common_bottom_one, container, false);

                    setName(list[i], view, index);

                } else if (list.length > 1 && i == list.length - 1) {

                    //最后一个
                    View view = LayoutInflater.from(getContext()).inflate(R.layout.common_bottom_two, container, false);

                    setName(list[i], view, index);


                } else {


                    //中间
                    View view = LayoutInflater.from(getContext()).inflate(R.layout.common_bottom_four, container, false);

                    setName(list[i], view, index);
                }

                index++;

                //添加line
                if (list.length > 1 && i < list.length - 1) {
                    // Dividers go only between rows, so n items get n - 1 dividers and none after
                    // the last.
                    View view = LayoutInflater.from(getContext()).inflate(R.layout.common_bottom_line, container, false);
                    container.addView(view, index);
                    index++;

                }


            }


        }


    }

    private void setName(final String name, View view, int index) {
        TextView textView = (TextView) view;
        textView.setText(name);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BottomDialog.this.dismiss();
                // The dialog is dismissed before the listener runs, so the listener is called
                // after the close has been requested.
                listener.click(name);
            }
        });
        container.addView(view, index);
    }


    @Override
    public void onClick(View v) {

        dismiss();


    }

    public interface Listener {
        void click(String content);
    }

}
