package com.milavan.cnloginsdk.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

/**
 * 协议勾选框
 */
public class SimpleCheckBox extends CheckBox {

    public SimpleCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
