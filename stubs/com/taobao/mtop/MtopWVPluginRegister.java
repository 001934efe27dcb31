// Stand-in for the mtop SDK's WindVane bridge: registers the "MtopWVPlugin" page plug-in, whose
// "send" action makes an mtop call for the page ({api, v, data, needLogin}) through the mtop
// stand-in and answers the gateway's reply (ret, data).
package com.taobao.mtop;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.taobao.windvane.jsbridge.WVResult;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.tao.remotebusiness.IRemoteListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;

public class MtopWVPluginRegister {

    public static void register() {
        WVPluginManager.registerPlugin("MtopWVPlugin", MtopWVPlugin.class);
    }

    public static class MtopWVPlugin extends WVApiPlugin {
        @Override
        protected boolean execute(String action, String params, final WVCallBackContext callback) {
            if (!"send".equals(action)) {
                return false;
            }
            JSONObject p = JSON.parseObject(params);
            if (p == null || p.getString("api") == null) {
                callback.error(new WVResult(WVResult.FAIL));
                return true;
            }
            MtopRequest request = new MtopRequest();
            request.setApiName(p.getString("api"));
            request.setVersion(p.getString("v") == null ? "1.0" : p.getString("v"));
            request.setNeedSession(p.getBooleanValue("needLogin"));
            Object data = p.get("data");
            request.setData(data == null ? "{}" : data instanceof String ? (String) data : JSON.toJSONString(data));
            MtopBusiness.build(Mtop.instance(mContext), request, null).registerListener(new IRemoteListener() {
                @Override
                public void onSuccess(int type, MtopResponse response, BaseOutDo outDo, Object context) {
                    callback.success(result(response));
                }

                @Override
                public void onError(int type, MtopResponse response, Object context) {
                    callback.error(result(response));
                }
            }).startRequest();
            return true;
        }

        private static WVResult result(MtopResponse response) {
            WVResult result = new WVResult(response.isApiSuccess() ? WVResult.SUCCESS : WVResult.FAIL);
            result.addData("ret", response.getRetCode() + "::" + response.getRetMsg());
            org.json.JSONObject data = response.getDataJsonObject();
            result.addData("data", data == null ? new JSONObject() : JSON.parseObject(data.toString()));
            return result;
        }
    }
}
