// Stand-in for the Alibaba account UI SDK (aliuser): register an account by mobile and SMS code,
// then log in with it.
package com.ali.user.mobile.register.ui;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.ali.user.mobile.base.ui.BaseFragment;
import com.ali.user.mobile.login.LoginType;
import com.ali.user.mobile.login.presenter.LoginPresenter;
import com.ali.user.mobile.login.ui.AliUserMobileLoginFragment;
import com.ali.user.mobile.model.LoginParam;
import com.ali.user.mobile.model.RegionInfo;
import com.ali.user.mobile.register.ProtocolModel;
import com.ali.user.mobile.rpc.AccountRpc;
import com.ali.user.mobile.rpc.RpcResponse;
import com.ali.user.mobile.rpc.login.model.LoginReturnData;
import com.ali.user.mobile.utils.ProtocolHelper;

import java.util.HashMap;
import java.util.Map;

public abstract class AliUserMobileRegisterFragment extends BaseFragment implements LoginPresenter.View {
    private static final int REQUEST_REGION = 2001;
    protected EditText mMobileET;
    protected EditText mSMSCodeET;
    protected TextView mRegionTV;
    protected String mRegion = "86";
    protected LoginPresenter mRegisterPresenter = new LoginPresenter(this);

    @Override
    protected void initViews(View view) {
        mMobileET = find(view, "aliuser_register_mobile_et");
        mSMSCodeET = find(view, "aliuser_register_sms_code_et");
        mRegionTV = find(view, "aliuser_register_region_tv");
        listen(find(view, "aliuser_register_reg_btn"));
        listen(find(view, "aliuser_register_send_smscode_btn"));
        listen(mRegionTV);
    }

    /** The host's page gives its own layout. */
    @Override
    protected int getLayoutContent() {
        return 0;
    }

    protected ProtocolModel getProtocolModel() {
        return null;
    }

    protected void generateProtocol() {
        ProtocolHelper.generateProtocol(getProtocolModel(), mAttachedActivity, (TextView) find(mRootView, "aliuser_protocol_tv"), "Page_Reg", true);
    }

    private String mobile() {
        String mobile = mMobileET.getText().toString().trim();
        return "86".equals(mRegion) || mobile.length() == 0 ? mobile : mRegion + "-" + mobile;
    }

    @Override
    public void onClick(View v) {
        if (isId(v, "aliuser_register_region_tv")) {
            startActivityForResult(new Intent(getActivity(), AliUserRegisterChoiceRegionActivity.class), REQUEST_REGION);
        } else if (isId(v, "aliuser_register_send_smscode_btn")) {
            if (mobile().length() == 0) {
                toast("请输入手机号", Toast.LENGTH_SHORT);
                return;
            }
            Map<String, Object> data = new HashMap<String, Object>();
            data.put("mobile", mobile());
            AccountRpc.call(AliUserMobileLoginFragment.API_SEND_SMS, data, new AccountRpc.Callback() {
                public void onResult(JSONObject json) {
                    toast("验证码已发送", Toast.LENGTH_SHORT);
                }

                public void onError(String code, String message) {
                    toast(message, Toast.LENGTH_SHORT);
                }
            });
        } else if (isId(v, "aliuser_register_reg_btn")) {
            String code = mSMSCodeET.getText().toString().trim();
            if (mobile().length() == 0 || code.length() == 0) {
                toast("请输入手机号和验证码", Toast.LENGTH_SHORT);
                return;
            }
            LoginParam param = new LoginParam();
            param.loginAccount = mobile();
            param.smsCode = code;
            param.loginType = LoginType.MOBILE.getType();
            mRegisterPresenter.login(AliUserMobileLoginFragment.API_REGISTER, param);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_REGION && data != null) {
            RegionInfo region = data.getParcelableExtra("region");
            if (region != null) {
                mRegion = region.code;
                mRegionTV.setText("+" + region.code);
            }
        }
    }

    public void onNotify(RpcResponse response) {
        if (response != null) {
            toast(response.message, Toast.LENGTH_LONG);
        }
    }

    public void showFindPasswordAlert(LoginParam loginParam, RpcResponse<LoginReturnData> rpcResponse) {
        toast(rpcResponse.message, Toast.LENGTH_LONG);
    }
}
