// Stand-in for the Alibaba account UI SDK (aliuser): binds an Alipay account to the signed-in
// account on the backend stand-in after the Alipay authorization stand-in.
package com.ali.user.mobile.service;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.ali.user.mobile.model.CommonCallback;
import com.ali.user.mobile.rpc.AccountRpc;
import com.taobao.android.sns4android.SNSAuth;
import com.taobao.android.sns4android.SNSPlatform;

import java.util.HashMap;
import java.util.Map;

public class SNSBindService {
    public static final String API_BIND_ALIPAY = "mtop.havana.alipay.bind";

    public void bind(Activity activity, SNSPlatform platform, final CommonCallback callback) {
        SNSAuth.authorize(activity, new SNSAuth.AuthListener() {
            @Override
            public void onAuthorized(Activity authActivity, String alipayId) {
                Map<String, Object> data = new HashMap<String, Object>();
                data.put("alipayId", alipayId);
                AccountRpc.call(API_BIND_ALIPAY, data, new AccountRpc.Callback() {
                    @Override
                    public void onResult(JSONObject json) {
                        callback.onSuccess();
                    }

                    @Override
                    public void onError(String code, String message) {
                        callback.onFail(-1, message);
                    }
                });
            }
        });
    }
}
