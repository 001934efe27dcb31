package com.milavan.cnloginsdk.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 同 CNCheckSnsCodeInput (补正新手机号页面使用的名字)
 */
public class CNCheckSmsCodeInput extends CNCheckSnsCodeInput {

    public CNCheckSmsCodeInput(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
