// Stand-in for the Alibaba account UI SDK (aliuser): the SMS-code login page. An unknown mobile is
// offered registration after the protocol dialog.
package com.ali.user.mobile.login.ui;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.ali.user.mobile.base.ui.BaseFragment;
import com.ali.user.mobile.login.LoginType;
import com.ali.user.mobile.login.presenter.LoginPresenter;
import com.ali.user.mobile.model.LoginParam;
import com.ali.user.mobile.rpc.AccountRpc;
import com.ali.user.mobile.rpc.RpcResponse;
import com.ali.user.mobile.rpc.login.model.LoginReturnData;

import java.util.HashMap;
import java.util.Map;

public abstract class AliUserMobileLoginFragment extends BaseFragment implements LoginPresenter.View {
    public static final String API_SEND_SMS = "mtop.havana.mlogin.sendsms";
    public static final String API_SMS_LOGIN = "mtop.havana.mlogin.smslogin";
    public static final String API_REGISTER = "mtop.havana.mlogin.register";

    protected View mHistoryLoginLL;
    protected EditText mMobileET;
    protected EditText mSMSCodeET;
    protected TextView mLoginBtn;
    protected TextView mRegTV;
    protected TextView mSwitchPwdLoginBtn;
    protected TextView mSendSMSCodeBtn;
    protected ImageView mAvatarIV;
    protected LoginPresenter mMobileLoginPresenter = new LoginPresenter(this);

    @Override
    public void initViews(View view) {
        mHistoryLoginLL = find(view, "aliuser_login_history_ll");
        mMobileET = find(view, "aliuser_login_mobile_et");
        mSMSCodeET = find(view, "aliuser_login_sms_code_et");
        mLoginBtn = find(view, "aliuser_login_login_btn");
        mSendSMSCodeBtn = find(view, "aliuser_login_send_smscode_btn");
        mRegTV = find(view, "aliuser_login_reg_tv");
        mSwitchPwdLoginBtn = find(view, "aliuser_login_switch_pwdlogin");
        mAvatarIV = find(view, "aliuser_login_avatar_iv");
        listen(mLoginBtn);
        listen(mSendSMSCodeBtn);
        listen(mRegTV);
        listen(mSwitchPwdLoginBtn);
    }

    @Override
    public void onClick(View v) {
        final String mobile = mMobileET.getText().toString().trim();
        if (isId(v, "aliuser_login_send_smscode_btn")) {
            if (mobile.length() == 0) {
                toast("请输入手机号", Toast.LENGTH_SHORT);
                return;
            }
            Map<String, Object> data = new HashMap<String, Object>();
            data.put("mobile", mobile);
            AccountRpc.call(API_SEND_SMS, data, new AccountRpc.Callback() {
                public void onResult(JSONObject json) {
                    toast("验证码已发送", Toast.LENGTH_SHORT);
                }

                public void onError(String code, String message) {
                    toast(message, Toast.LENGTH_SHORT);
                }
            });
        } else if (isId(v, "aliuser_login_login_btn")) {
            String code = mSMSCodeET.getText().toString().trim();
            if (mobile.length() == 0 || code.length() == 0) {
                toast("请输入手机号和验证码", Toast.LENGTH_SHORT);
                return;
            }
            LoginParam param = new LoginParam();
            param.loginAccount = mobile;
            param.smsCode = code;
            param.loginType = LoginType.MOBILE.getType();
            mMobileLoginPresenter.login(API_SMS_LOGIN, param);
        } else if (isId(v, "aliuser_login_reg_tv") && mUserLoginActivity != null) {
            mUserLoginActivity.gotoRegisterFragment();
        } else if (isId(v, "aliuser_login_switch_pwdlogin") && mUserLoginActivity != null) {
            mUserLoginActivity.gotoPwdLoginFragment(null);
        }
    }

    protected void updateAvatar(String avatarUrl) {
    }

    protected RegProtocolDialog getRegProtocolDialog() {
        return new RegProtocolDialog();
    }

    public void onNotify(RpcResponse response) {
        if (response != null) {
            toast(response.message, Toast.LENGTH_LONG);
        }
    }

    /** An SMS login of a mobile with no account: offer to register it with the same code. */
    public void showFindPasswordAlert(final LoginParam loginParam, RpcResponse<LoginReturnData> rpcResponse) {
        if (!"noRecord".equals(rpcResponse.codeGroup)) {
            toast(rpcResponse.message, Toast.LENGTH_LONG);
            return;
        }
        RegProtocolDialog dialog = getRegProtocolDialog();
        dialog.setOnAgreeListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                mMobileLoginPresenter.login(API_REGISTER, loginParam);
            }
        });
        dialog.show(getFragmentManager(), "RegProtocolDialog");
    }
}
