package com.milavan.cnloginsdk.ui.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.milavan.cnloginsdk.network.callback.CNCommonCallBack;
import com.milavan.cnloginsdk.network.responseData.CnSnsCode;
import com.milavan.cnloginsdk.ui.correctMobile.MtopCNCorrectDataRequest;

/**
 * 短信验证码输入: 输入框 + 发送按钮(60秒倒计时)
 */
public class CNCheckSnsCodeInput extends LinearLayout {

    public interface sendSnsCodeListener {
        void onSendSuccess(CnSnsCode cnSnsCode);

        void onSendFail(int errorCode, String errorMessage);
    }

    private EditText mCodeInput;
    private Button mSendBtn;
    private String mMobile;
    private EditText mMobileInput;
    private sendSnsCodeListener mListener;
    private CountDownTimer mTimer;

    public CNCheckSnsCodeInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        mCodeInput = new EditText(context);
        mCodeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        mCodeInput.setHint("请输入验证码");
        mSendBtn = new Button(context);
        mSendBtn.setText("获取验证码");
        addView(mCodeInput, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(mSendBtn, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mSendBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                sendSnsCode();
            }
        });
    }

    public void setSendSnsCodeListener(String mobile, sendSnsCodeListener listener) {
        mMobile = mobile;
        mMobileInput = null;
        mListener = listener;
    }

    public void setSendSnsCodeListener(EditText mobileInput, sendSnsCodeListener listener) {
        mMobileInput = mobileInput;
        mMobile = null;
        mListener = listener;
    }

    public String getSnsCode() {
        return mCodeInput.getText().toString().trim();
    }

    private void sendSnsCode() {
        String mobile = mMobileInput != null ? mMobileInput.getText().toString().trim() : mMobile;
        if (TextUtils.isEmpty(mobile)) {
            Toast.makeText(getContext(), "请输入手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        mSendBtn.setEnabled(false);
        MtopCNCorrectDataRequest.sendSnsCode(mobile, new CNCommonCallBack<CnSnsCode>() {
            @Override
            public void onSuccess(CnSnsCode data) {
                startCountDown();
                if (mListener != null) {
                    mListener.onSendSuccess(data);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                mSendBtn.setEnabled(true);
                if (mListener != null) {
                    mListener.onSendFail(errorCode, errorMessage);
                }
            }
        });
    }

    private void startCountDown() {
        mTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mSendBtn.setText((millisUntilFinished / 1000) + "s");
            }

            @Override
            public void onFinish() {
                mSendBtn.setEnabled(true);
                mSendBtn.setText("重新获取");
            }
        };
        mTimer.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mTimer != null) {
            mTimer.cancel();
        }
    }
}
