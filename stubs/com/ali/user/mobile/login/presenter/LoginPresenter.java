// Stand-in for the Alibaba account UI SDK (aliuser): sends a login to the account server and hands
// the outcome to the page; on success it stores the account session and runs the host's LoginFilter.
package com.ali.user.mobile.login.presenter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.base.helper.BroadCastHelper;
import com.ali.user.mobile.base.ui.BaseFragment;
import com.ali.user.mobile.common.api.AliUserLogin;
import com.ali.user.mobile.filter.LoginFilterCallback;
import com.ali.user.mobile.model.LoginParam;
import com.ali.user.mobile.rpc.AccountRpc;
import com.ali.user.mobile.rpc.RpcResponse;
import com.ali.user.mobile.rpc.login.model.DefaultLoginResponseData;
import com.ali.user.mobile.rpc.login.model.LoginReturnData;
import com.taobao.login4android.Login;
import com.taobao.login4android.broadcast.LoginAction;

import java.util.HashMap;
import java.util.Map;

public class LoginPresenter {
    public interface View {
        void onNotify(RpcResponse response);

        void showFindPasswordAlert(LoginParam loginParam, RpcResponse<LoginReturnData> rpcResponse);
    }

    private final BaseFragment fragment;
    private LoginParam loginParam;

    public LoginPresenter(BaseFragment fragment) {
        this.fragment = fragment;
    }

    public LoginParam getLoginParam() {
        return loginParam;
    }

    public void login(String api, LoginParam param) {
        loginParam = param;
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("loginId", param.loginAccount);
        data.put("password", param.loginPassword);
        data.put("smsCode", param.smsCode);
        data.put("deviceId", DataProviderFactory.getDataProvider() == null ? null : DataProviderFactory.getDataProvider().getEaDeviceId());
        fragment.showLoading();
        AccountRpc.call(api, data, new AccountRpc.Callback() {
            @Override
            public void onResult(JSONObject json) {
                fragment.dismissLoading();
                DefaultLoginResponseData response = new DefaultLoginResponseData();
                response.code = json.getIntValue("code");
                response.message = json.getString("message");
                response.codeGroup = json.getString("codeGroup");
                response.returnValue = json.getObject("returnValue", LoginReturnData.class);
                if (response.returnValue != null && response.returnValue.sid != null) {
                    onLoginSuccess(loginParam, response);
                } else if ("pwdError".equals(response.codeGroup) || "noRecord".equals(response.codeGroup)) {
                    ((View) fragment).showFindPasswordAlert(loginParam, response);
                } else {
                    ((View) fragment).onNotify(response);
                }
            }

            @Override
            public void onError(String code, String message) {
                fragment.dismissLoading();
                fragment.toast(message, Toast.LENGTH_LONG);
            }
        });
    }

    public void onLoginSuccess(LoginParam param, RpcResponse response) {
        if (response == null || !(response.returnValue instanceof LoginReturnData)) {
            return;
        }
        LoginReturnData data = (LoginReturnData) response.returnValue;
        Login.onLoginSuccess(data.sid, data.userId, data.nick, data.oneTimeToken, data.expires);
        final Activity activity = fragment.getActivity();
        LoginFilterCallback done = new LoginFilterCallback() {
            @Override
            public void onSuccess() {
                BroadCastHelper.sendBroadcast(LoginAction.NOTIFY_LOGIN_SUCCESS);
                if (activity != null) {
                    activity.finish();
                }
            }
        };
        if (AliUserLogin.mLoginFilter != null) {
            AliUserLogin.mLoginFilter.onLoginSuccess(activity, done);
        } else {
            done.onSuccess();
        }
    }

    public void fetchUrlAndToWebView(Activity activity, String account) {
        if (activity != null) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://login.example/findPwd?account=" + Uri.encode(account))));
        }
    }
}
