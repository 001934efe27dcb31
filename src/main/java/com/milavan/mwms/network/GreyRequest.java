/*
 * Posts the saved group list to the getGrayMenu endpoint and stores the returned string map in
 * AppConfig. DiamondRequest calls saveGroups and then queryGreyMenus. The list stays in this
 * singleton between those calls, and HttpTask sends it as a JSON array on the network pool.
 */
package com.milavan.mwms.network;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.milavan.base.init.task.AppEnvInit;
import com.milavan.base.network.WError;
import com.milavan.base.network.WHost;
import com.milavan.base.network.WHttpHelper;
import com.milavan.base.network.WResponse;
import com.milavan.one.common.config.AppConfig;
import com.milavan.umbra.common.bridge.SimpleAsynModel;
import com.milavan.umbra.common.bridge.pool.PoolTypeEnum;

import java.util.List;
import java.util.Map;

public class GreyRequest {
    private static final GreyRequest instance = new GreyRequest();
    /**
     * The last list given to saveGroups, replaced on each call and read when queryGreyMenus
     * serializes it.
     */
    private List<com.milavan.base.user.GreyRequest> datas;

    public static GreyRequest getInstance() {
        return instance;
    }

    public void saveGroups(List<com.milavan.base.user.GreyRequest> datas) {
        this.datas = datas;
    }

    /**
     * Converts the stored objects to a JSONArray by a round trip through a JSON string; skipped
     * under the Singapore host check.
     */
    public void queryGreyMenus() {
        if (!WHost.SINGAPORE()) {
            SimpleAsynModel.doTask(1, null, JSONArray.parseArray(JSON.toJSONString(datas)), PoolTypeEnum.POOL_PREFIX_NET, new HttpTask());
        }
    }

    /**
     * No extra headers are sent; the array is the whole body.
     */
    private WResponse post(JSONArray data, String url, int type) {
        return WHttpHelper.restRequest("", url, data, null, JSON.class, type, null);
    }

    private class HttpTask implements SimpleAsynModel.ISimpleTask<JSONArray, WResponse> {

        @Override
        public WResponse onExecute(int taskId, JSONArray body) throws Throwable {
            WResponse res = restRequest(body, WHttpHelper.POST);
            if (res != null) {
                try {
                    if (res.success) {
                        // res.data is reserialized and parsed into a Map<String, String>. A shape
                        // that does not fit throws, is caught below, and leaves AppConfig's map
                        // unchanged because setGrepMap is never reached.
                        Map<String, String> grepMap = JSONObject.parseObject(JSONObject.toJSONString(res.data), new TypeReference<Map<String, String>>(){});
                        System.out.println(grepMap.toString());
                        AppConfig.setGrepMap(grepMap);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return res;
        }


        private WResponse restRequest(JSONArray body, int method) {
            String url = getUrl();
            if (TextUtils.isEmpty(url)) {
                WResponse res = new WResponse();
                res.success = false;
                res.error = new WError();
                res.error.code = "URL_ERROR";
                res.error.message = "Url is Empty";
                return res;
            }

            return post(body, url, method);

        }

    }

    /**
     * Daily uses the cmc-daily host while prepare and production use auth hosts; all share the
     * getGrayMenu path.
     */
    private static String getUrl() {
        String baseUrl = "";
        if (AppEnvInit.isDaily()) {
            baseUrl = "http://cmc-daily.example:7002";
        } else if (AppEnvInit.isPrepare()) {
            baseUrl = "https://auth-pre.example";
        } else {
            baseUrl = "https://auth.example";
        }
        return baseUrl + "/api/rf/menu/getGrayMenu";
    }


}
