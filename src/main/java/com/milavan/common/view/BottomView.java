/*
 * Bar with a text button and an optional 'more' view; tapping 'more' opens a new BottomDialog
 * built from the current list and item listener. The constructor reads the more flag and the
 * button text from XML attributes after init has inflated the layout and found both views.
 */
package com.milavan.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milavan.common.R;

/*
* 用来与 BottomDialog 快速组合
*
* 一般用在底部，用来展示更多的选择之类
*
*
* */

public class BottomView extends LinearLayout {

    private View more;
    private TextView btn;
    private String[] list;
    private BottomDialog.Listener itemListener;


    public BottomView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // init must run first, because the attribute handling below uses more and btn, which init
        // assigns.
        init();
        //设置属性
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.BottomView);
        if (ta.getBoolean(R.styleable.BottomView_more, false)) {
            more.setVisibility(VISIBLE);
        } else {
            more.setVisibility(GONE);
        }


        btn.setText(ta.getString(R.styleable.BottomView_name));

        ta.recycle();
    }


    private void init() {
        View root = LayoutInflater.from(getContext()).inflate(R.layout.common_view_bottom, this, true);
        more = root.findViewById(R.id.more);

        more.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // list and itemListener are read at tap time, so setList and setItemClick take
                // effect on the next tap; a null list gives a dialog with no item rows.
                BottomDialog dialog = new BottomDialog(v.getContext(), list, itemListener);

                dialog.show();

            }
        });


        btn = (TextView) root.findViewById(R.id.confirm);


    }

    public void setList(String[] list) {
        this.list = list;
    }

    public void setItemClick(BottomDialog.Listener listener) {
        this.itemListener = listener;
    }

    public void setName(String name) {
        btn.setText(name);
    }


    public void setBtnClick(OnClickListener click) {
        btn.setOnClickListener(click);
    }

}
