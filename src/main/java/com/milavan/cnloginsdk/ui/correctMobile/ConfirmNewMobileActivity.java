/*
 * Collects a new phone number and an SMS code, verifies the code, and then submits the number as
 * the account's corrected mobile. The SMS input sends a code and stores the response in
 * mCnSnsCode. The check button needs both a typed code and that stored response, and checks the
 * code against the response's security code. Only a successful check leads to the correction
 * request. That request's success dialog broadcasts the change locally and closes the screen.
 */
package com.milavan.cnloginsdk.ui.correctMobile;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.milavan.cnloginsdk.R;
import com.milavan.cnloginsdk.broadcast.CNLoginAction;
import com.milavan.cnloginsdk.network.callback.CNCommonCallBack;
import com.milavan.cnloginsdk.network.responseData.CnSnsCode;
import com.milavan.cnloginsdk.ui.activity.BaseActivity;
import com.milavan.cnloginsdk.ui.widget.CNCheckSmsCodeInput;
import com.milavan.cnloginsdk.ui.widget.CNMobileInput;
import com.milavan.cnloginsdk.utils.DialogUtil;
import com.milavan.cnloginsdk.utils.ToastUtil;

public class ConfirmNewMobileActivity extends BaseActivity {

    protected CNMobileInput mCNMobileInput;
    protected CNCheckSmsCodeInput mCNCheckSnsCodeInput;
    protected Button checkNewMobileBtn;
    /**
     * This stays null until a code send succeeds, and while it is null the check button does
     * nothing and shows no message.
     */
    protected CnSnsCode mCnSnsCode;
    protected String mMobile;

    @Override
    protected int getLayoutContent() {
        return R.layout.cnloginsdk_activity_correctmobile_confirmnewmobile;
    }

    @Override
    protected void initViews() {

        mCNMobileInput = (CNMobileInput) findViewById(R.id.cnloginsdk_confirmnewmobile_input);
        mCNCheckSnsCodeInput = (CNCheckSmsCodeInput) findViewById(R.id.cnloginsdk_confirmnewmobile_sns_code_input);
        checkNewMobileBtn = (Button) findViewById(R.id.cnloginsdk_confirmnewmobile_check_btn);
        // The SMS input is bound to the mobile field's input view, and a successful send stores
        // its response for the later check.
        mCNCheckSnsCodeInput.setSendSnsCodeListener(mCNMobileInput.getMobileInput(), new CNCheckSmsCodeInput.sendSnsCodeListener() {
            @Override
            public void onSendSuccess(CnSnsCode cnSnsCode) {
                mCnSnsCode = cnSnsCode;
            }

            // Send failures are ignored here, so mCnSnsCode keeps whatever value it had before.
            @Override
            public void onSendFail(int errorCode, String errorMsg) {

            }
        });
        checkNewMobileBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String smsCode = mCNCheckSnsCodeInput.getSnsCode();
                // The number is read when the button is pressed. This value, not the one in the
                // field when the code was sent, is the one later submitted.
                mMobile = mCNMobileInput.getMobileInput().getText().toString();

                if (TextUtils.isEmpty(smsCode)) {
                    Toast.makeText(ConfirmNewMobileActivity.this, "请输入验证码", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (mCnSnsCode != null) {
                    checkSnsCode(smsCode, mCnSnsCode.getSecurityCode());
                }
            }
        });
    }

    private void checkSnsCode(String smsCode, String securityCode) {
        // The progress dialog is dismissed on both outcomes before anything else runs.
        showProgress("");
        MtopCNCorrectDataRequest.checkSnsCode(securityCode, smsCode, new CNCommonCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                dismissProgressDialog();
                correctMobile();
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                dismissProgressDialog();
                ToastUtil.Show2UI(ConfirmNewMobileActivity.this, errorMsg);
            }
        });
    }

    private void correctMobile() {
        // The request uses the application context, while the dialog and toasts below use the
        // activity.
        MtopCNCorrectDataRequest.correctMobile(getApplicationContext(), mMobile, new CNCommonCallBack<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                String description = getResources().getString(R.string.cnloginsdk_correctmobile_confirmmobile_success_desc);
                description = String.format(description, mMobile);
                DialogUtil dialogUtil = new DialogUtil(ConfirmNewMobileActivity.this);
                dialogUtil.showAlertTextDialog("修改成功提示", description, "知道了",
                        null, false, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // 广播手机号修改成功
                                Intent intent = new Intent(
                                        CNLoginAction.CN_NOTIFY_CORRECT_MOBILE_SUCCESS.name());
                                LocalBroadcastManager.getInstance(
                                        getApplicationContext())
                                        .sendBroadcast(intent);
                                finish();
                            }
                        }, null);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                // The screen stays open on failure, and pressing the button again repeats both the
                // code check and the correction.
                ToastUtil.Show2UI(ConfirmNewMobileActivity.this, errorMsg);
            }
        });
    }

}
