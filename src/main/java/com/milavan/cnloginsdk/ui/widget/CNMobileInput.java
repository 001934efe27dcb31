package com.milavan.cnloginsdk.ui.widget;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 手机号输入: 区号 + 号码
 */
public class CNMobileInput extends LinearLayout {

    private TextView mRegionView;
    private EditText mMobileInput;
    private String mRegion = "86";

    public CNMobileInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        mRegionView = new TextView(context);
        mRegionView.setPadding(10, 10, 20, 10);
        mMobileInput = new EditText(context);
        mMobileInput.setInputType(InputType.TYPE_CLASS_PHONE);
        mMobileInput.setHint("请输入手机号");
        addView(mRegionView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(mMobileInput, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        setRegion(mRegion);
    }

    public EditText getMobileInput() {
        return mMobileInput;
    }

    /**
     * 中国大陆直接返回号码，其他地区带区号
     */
    public String getMobile() {
        String mobile = mMobileInput.getText().toString().trim();
        if ("86".equals(mRegion) || mobile.length() == 0) {
            return mobile;
        }
        return mRegion + "-" + mobile;
    }

    public void setMobile(String mobile) {
        mMobileInput.setText(mobile);
    }

    public void setRegion(String code) {
        if (code == null) {
            return;
        }
        mRegion = code.startsWith("+") ? code.substring(1) : code;
        mRegionView.setText("+" + mRegion);
    }

    public void setSelectRegionListener(View.OnClickListener listener) {
        mRegionView.setOnClickListener(listener);
    }
}
