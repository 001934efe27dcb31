package com.alibaba.security.rp.scanface.manager;

import android.content.Context;

import com.alibaba.security.biometrics.AuthContext;
import com.alibaba.security.rp.scanface.RpCallback;
import com.alibaba.security.rp.utils.MtopHelper;

import org.json.JSONObject;

import java.util.Map;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * 提交认证资料进行核验(工作线程)，回调 {retCode}: 1 通过
 */
public class RPVerifyMananger {
    public static final String API_SUBMIT = "mtop.verifycenter.rp.submit";

    public static void submit(final AuthContext authContext, final Context context, final Map<String, String> params, final RpCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                MtopResponse response = MtopHelper.callMtopSync(context, API_SUBMIT, "1.0", false, params);
                JSONObject data = response.getDataJsonObject();
                if (response.isApiSuccess() && data != null) {
                    callback.onSuccess(authContext, data);
                } else if (response.isNetworkError()) {
                    callback.onNetworkError(authContext, new JSONObject());
                } else {
                    callback.onError(authContext, data == null ? new JSONObject() : data);
                }
            }
        }).start();
    }
}
