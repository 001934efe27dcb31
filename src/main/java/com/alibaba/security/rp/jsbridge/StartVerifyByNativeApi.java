package com.alibaba.security.rp.jsbridge;

import android.taobao.windvane.jsbridge.WVResult;

import com.alibaba.security.rp.RPSDK;
import com.alibaba.security.rp.scanface.manager.VerifyTask;

import org.json.JSONObject;

/**
 * 页面交给原生完成认证: 刷脸、上传、提交核验，审核结果回给页面和 RPSDK 的监听
 */
public class StartVerifyByNativeApi extends JsApiBase {

    @Override
    protected boolean execute(String params) {
        final JSONObject livenessParams;
        try {
            livenessParams = new JSONObject(params == null || params.length() == 0 ? "{}" : params);
        } catch (Exception e) {
            callback.error(new WVResult(WVResult.FAIL));
            return false;
        }
        String verifyToken = livenessParams.optString("verifyToken", null);
        if (verifyToken == null) {
            callback.error(new WVResult(WVResult.FAIL));
            return false;
        }
        new VerifyTask(verifyToken, new VerifyTask.AuditCallback() {
            @Override
            public void onAuditStatus(int status) {
                WVResult result = new WVResult(WVResult.SUCCESS);
                result.addData("audit", status);
                callback.success(result);
                RPSDK.onAuditResult(status);
            }
        }).start(context, livenessParams);
        return true;
    }
}
