package com.milavan.cnloginsdk.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.milavan.cnloginsdk.R;
import com.milavan.cnloginsdk.network.callback.CNCommonCallBack;
import com.milavan.cnloginsdk.network.responseData.CnSnsCode;
import com.milavan.cnloginsdk.ui.correctMobile.MtopCNCorrectDataRequest;
import com.milavan.cnloginsdk.ui.widget.CNCheckSnsCodeInput;

/**
 * 登录SDK的提示框
 */
public class DialogUtil {

    private Activity mActivity;
    private AlertDialog mDialog;

    public DialogUtil(Activity activity) {
        this.mActivity = activity;
    }

    public void showAlertTextDialog(String title, String msg, String okText, String cancelText, boolean cancelable,
                                    final View.OnClickListener okListener, final View.OnClickListener cancelListener) {
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity)
                .setTitle(title)
                .setMessage(msg)
                .setCancelable(cancelable)
                .setPositiveButton(okText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (okListener != null) {
                            okListener.onClick(null);
                        }
                    }
                });
        if (!TextUtils.isEmpty(cancelText)) {
            builder.setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (cancelListener != null) {
                        cancelListener.onClick(null);
                    }
                }
            });
        }
        mDialog = builder.show();
    }

    /**
     * 短信验证框: 向 mobile 发送验证码，确认时先校验验证码，通过后才回调 okListener
     */
    public void showAlertSmsDialog(String title, String mobile, String okText, String cancelText, boolean cancelable,
                                   final View.OnClickListener okListener, final View.OnClickListener cancelListener) {
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        View content = LayoutInflater.from(mActivity).inflate(R.layout.cnloginsdk_dialog_sms, null);
        final CNCheckSnsCodeInput codeInput = (CNCheckSnsCodeInput) content.findViewById(R.id.cnloginsdk_dialog_sms_code_input);
        final String[] securityCode = new String[1];
        codeInput.setSendSnsCodeListener(mobile, new CNCheckSnsCodeInput.sendSnsCodeListener() {
            @Override
            public void onSendSuccess(CnSnsCode cnSnsCode) {
                securityCode[0] = cnSnsCode == null ? null : cnSnsCode.getSecurityCode();
            }

            @Override
            public void onSendFail(int errorCode, String errorMessage) {
                ToastUtil.Show2UI(mActivity, errorMessage);
            }
        });
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity)
                .setTitle(title)
                .setMessage(mobile)
                .setView(content)
                .setCancelable(cancelable)
                .setPositiveButton(okText, null);
        if (!TextUtils.isEmpty(cancelText)) {
            builder.setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (cancelListener != null) {
                        cancelListener.onClick(null);
                    }
                }
            });
        }
        final AlertDialog smsDialog = builder.show();
        mDialog = smsDialog;
        Button okBtn = mDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (TextUtils.isEmpty(securityCode[0])) {
                    ToastUtil.Show2UI(mActivity, "请先获取验证码");
                    return;
                }
                if (TextUtils.isEmpty(codeInput.getSnsCode())) {
                    ToastUtil.Show2UI(mActivity, "请输入验证码");
                    return;
                }
                MtopCNCorrectDataRequest.checkSnsCode(securityCode[0], codeInput.getSnsCode(), new CNCommonCallBack<String>() {
                    @Override
                    public void onSuccess(String data) {
                        smsDialog.dismiss();
                        if (okListener != null) {
                            okListener.onClick(v);
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMessage) {
                        ToastUtil.Show2UI(mActivity, errorMessage);
                    }
                });
            }
        });
    }
}
