// Stand-in for the Alibaba account UI SDK (aliuser): the account/password login page. The host's
// layout carries the aliuser_* views; a login needs both fields filled in.
package com.ali.user.mobile.login.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ali.user.mobile.base.ui.BaseFragment;
import com.ali.user.mobile.login.LoginType;
import com.ali.user.mobile.login.presenter.LoginPresenter;
import com.ali.user.mobile.model.LoginParam;
import com.ali.user.mobile.rpc.RpcResponse;
import com.ali.user.mobile.rpc.login.model.LoginReturnData;

public abstract class AliUserLoginFragment extends BaseFragment implements LoginPresenter.View {
    public static final String API_LOGIN = "mtop.havana.mlogin.login";

    protected View mHistoryLoginLL;
    protected View mLoginLL;
    protected EditText mAccountET;
    protected EditText mPasswordET;
    protected TextView mLoginBtn;
    protected TextView mRegTV;
    protected TextView mSwitchSmsLoginBtn;
    protected TextView mForgetPasswordTV;
    protected ImageView mAvatarIV;
    protected LoginPresenter mUserLoginPresenter = new LoginPresenter(this);

    @Override
    public void initViews(View view) {
        mHistoryLoginLL = find(view, "aliuser_login_history_ll");
        mLoginLL = find(view, "aliuser_login_ll");
        mAccountET = find(view, "aliuser_login_account_et");
        mPasswordET = find(view, "aliuser_login_password_et");
        mLoginBtn = find(view, "aliuser_login_login_btn");
        mRegTV = find(view, "aliuser_login_reg_tv");
        mSwitchSmsLoginBtn = find(view, "aliuser_login_switch_smslogin_btn");
        mForgetPasswordTV = find(view, "aliuser_login_forget_password_tv");
        mAvatarIV = find(view, "aliuser_login_avatar_iv");
        listen(mLoginBtn);
        listen(mRegTV);
        listen(mSwitchSmsLoginBtn);
        listen(mForgetPasswordTV);
        listen(find(view, "aliuser_login_more_tv"));
        if (getArguments() != null && getArguments().getString("account") != null && mAccountET != null) {
            mAccountET.setText(getArguments().getString("account"));
        }
    }

    @Override
    public void onClick(View v) {
        if (isId(v, "aliuser_login_login_btn")) {
            String account = mAccountET.getText().toString().trim();
            String password = mPasswordET.getText().toString();
            if (account.length() == 0) {
                toast("请输入账号", Toast.LENGTH_SHORT);
                return;
            }
            if (password.length() == 0) {
                toast("请输入密码", Toast.LENGTH_SHORT);
                return;
            }
            LoginParam param = new LoginParam();
            param.loginAccount = account;
            param.loginPassword = password;
            param.loginType = LoginType.TAOBAO_ACCOUNT.getType();
            mUserLoginPresenter.login(API_LOGIN, param);
        } else if (isId(v, "aliuser_login_reg_tv") && mUserLoginActivity != null) {
            mUserLoginActivity.gotoRegisterFragment();
        } else if (isId(v, "aliuser_login_switch_smslogin_btn") && mUserLoginActivity != null) {
            mUserLoginActivity.gotoMobileLoginFragment();
        } else if (isId(v, "aliuser_login_forget_password_tv")) {
            mUserLoginPresenter.fetchUrlAndToWebView(mAttachedActivity, mAccountET.getText().toString());
        } else if (isId(v, "aliuser_login_more_tv")) {
            showBottomMenu();
        }
    }

    protected void updateAvatar(String avatarUrl) {
    }

    protected void showBottomMenu() {
    }

    public void onNotify(RpcResponse response) {
        if (response != null) {
            toast(response.message, Toast.LENGTH_LONG);
        }
    }

    public void showFindPasswordAlert(LoginParam loginParam, RpcResponse<LoginReturnData> rpcResponse) {
        alert("", rpcResponse == null ? "" : rpcResponse.message, null, null, "确定", null);
    }

    protected void onPwdError() {
        if (mPasswordET != null) {
            mPasswordET.setText("");
        }
    }

    protected void openHelp() {
        if (mAttachedActivity != null) {
            mAttachedActivity.startActivity(new android.content.Intent(android.content.Intent.ACTION_VIEW,
                    android.net.Uri.parse("https://login.example/help")));
        }
    }
}
