package com.milavan.one.hybrid.ali.common.helper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.one.hybrid.WeexSDKManager;
import com.milavan.one.hybrid.ali.common.HybridCallback;
import com.milavan.one.hybrid.ali.weex.AliWeexSDKManager;
import com.milavan.one.hybrid.common.base.HybridResponse;

import java.util.Map;

import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;

/**
 * Sends a page's mtop request through the app's Mtop instance and answers with
 * {success, message, data}.
 */
public class MtopHelper {

    public static class Param {
        public String api;
        public String v = "1.0";
        public Map<String, Object> data;
        public boolean needLogin;
        public boolean ecode;
        public String method;
    }

    public static void request(Param param, final HybridCallback callback) {
        if (param == null || param.api == null) {
            callback.invoke(WeexSDKManager.getResponseMap(HybridResponse.newFailResponse(1001, "api is null")));
            return;
        }
        Mtop mtop = AliWeexSDKManager.getInstance().getMtop();
        if (mtop == null) {
            mtop = Mtop.instance(WeexSDKManager.getInstance().getContext());
        }
        MtopRequest request = new MtopRequest();
        request.setApiName(param.api);
        request.setVersion(param.v);
        request.setNeedEcode(param.ecode);
        request.setNeedSession(param.needLogin);
        request.setData(param.data == null ? "{}" : JSON.toJSONString(param.data));
        mtop.build(request, null)
                .reqMethod("GET".equalsIgnoreCase(param.method) ? MethodEnum.GET : MethodEnum.POST)
                .addListener(new MtopCallback.MtopFinishListener() {
                    @Override
                    public void onFinished(MtopFinishEvent event, Object context) {
                        MtopResponse response = event.getMtopResponse();
                        HybridResponse<String> result;
                        if (response != null && response.isApiSuccess()) {
                            JSONObject body = JSON.parseObject(new String(response.getBytedata()));
                            Object data = body == null ? null : body.get("data");
                            result = HybridResponse.newSuccessResponse(data == null ? null : JSON.toJSONString(data));
                        } else {
                            result = new HybridResponse<>(false, response == null ? "no response"
                                    : response.getRetCode() + ":" + response.getRetMsg(), null);
                        }
                        callback.invoke(WeexSDKManager.getResponseMap(result));
                    }
                }).asyncRequest();
    }
}
