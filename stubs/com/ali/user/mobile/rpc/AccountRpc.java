// Stand-in for the Alibaba account UI SDK (aliuser): its calls to the account server, sent over the
// mtop stand-in to the backend stand-in (which keeps the accounts). Answers come on the main thread.
package com.ali.user.mobile.rpc;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.taobao.login4android.Login;
import com.taobao.tao.remotebusiness.IRemoteListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;

public class AccountRpc {

    public interface Callback {
        void onResult(JSONObject data);

        void onError(String code, String message);
    }

    public static void call(String api, Map<String, Object> params, final Callback callback) {
        MtopRequest request = new MtopRequest();
        request.setApiName(api);
        request.setVersion("1.0");
        request.setNeedSession(false);
        JSONObject data = new JSONObject();
        data.putAll(params);
        if (!data.containsKey("sid") && Login.getSid() != null) {
            data.put("sid", Login.getSid());
        }
        request.setData(data.toJSONString());
        Mtop mtop = Mtop.instance(null, DataProviderFactory.getApplicationContext(), Login.getTtid());
        MtopBusiness.build(mtop, request, Login.getTtid()).registerListener(new IRemoteListener() {
            @Override
            public void onSuccess(int requestType, MtopResponse response, BaseOutDo outDo, Object context) {
                org.json.JSONObject json = response.getDataJsonObject();
                callback.onResult(json == null ? new JSONObject() : JSON.parseObject(json.toString()));
            }

            @Override
            public void onError(int requestType, MtopResponse response, Object context) {
                callback.onError(response == null ? "NETWORK_ERROR" : response.getRetCode(),
                        response == null ? "网络错误" : response.getRetMsg());
            }
        }).startRequest();
    }
}
