package com.milavan.cnloginsdk.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 标题栏: 返回 + 标题(取 android:text)
 */
public class CNTitleBar extends RelativeLayout {

    public CNTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TextView back = new TextView(context);
        back.setText("<");
        back.setTextSize(20);
        back.setGravity(Gravity.CENTER);
        back.setPadding(30, 0, 30, 0);
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
            }
        });
        addView(back, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        TextView title = new TextView(context);
        title.setTextSize(18);
        title.setGravity(Gravity.CENTER);
        if (attrs != null) {
            int res = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "text", 0);
            title.setText(res != 0 ? context.getString(res) : attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "text"));
        }
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lp.addRule(CENTER_IN_PARENT);
        addView(title, lp);
    }
}
