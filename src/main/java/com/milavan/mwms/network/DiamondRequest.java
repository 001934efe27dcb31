/*
 * Fetches getDiamondInfo for code WMS and, when the response carries a non-empty list, starts the
 * gray-menu lookup. queryDiamond queues HttpTask with an empty JSONObject on the network pool,
 * skipping this under the Singapore host check. onExecute issues a GET and hands the list to
 * GreyRequest, calling saveGroups before queryGreyMenus.
 */
package com.milavan.mwms.network;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.base.init.task.AppEnvInit;
import com.milavan.base.network.WError;
import com.milavan.base.network.WHost;
import com.milavan.base.network.WHttpHelper;
import com.milavan.base.network.WHttpSetting;
import com.milavan.base.network.WResponse;
import com.milavan.umbra.common.bridge.SimpleAsynModel;
import com.milavan.umbra.common.bridge.pool.PoolTypeEnum;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DiamondRequest {

    private static final DiamondRequest instance = new DiamondRequest();
    private String url;

    public static DiamondRequest getInstance() {
        return instance;
    }

    /**
     * With an empty JSONObject, get adds no placeholders and no query, so the fixed URL with its
     * code=WMS query is requested as is.
     */
    public void queryDiamond() {
        JSONObject jsonObject = new JSONObject();
        if (!WHost.SINGAPORE()) {
            SimpleAsynModel.doTask(4, null, jsonObject, PoolTypeEnum.POOL_PREFIX_NET, new HttpTask());
        }

    }

    /**
     * The order matters: queryGreyMenus serializes whatever list saveGroups stored, so the save
     * must come first. The element type is the base.user GreyRequest, a different class from the
     * network GreyRequest with the same simple name.
     */
    private static void begin2QueryGreyMenus(List<com.milavan.base.user.GreyRequest> datas) {
        com.milavan.mwms.network.GreyRequest.getInstance().saveGroups(datas);
        com.milavan.mwms.network.GreyRequest.getInstance().queryGreyMenus();
    }

    private class HttpTask implements SimpleAsynModel.ISimpleTask<JSONObject, WResponse> {

        @Override
        public WResponse onExecute(int taskId, JSONObject params) throws Throwable {
            // The response is inspected here and then returned unchanged.
            WResponse wResp = restRequest(params, WHttpHelper.GET);
            try {
                if (wResp.success) {
                    // A raw cast of the response data; a payload that is not a List throws
                    // ClassCastException, and the catch below prints it so the response is still
                    // returned.
                    List datas = (List) wResp.data;
                    // A null or empty list does not start the gray-menu lookup.
                    if (datas != null && datas.size() > 0) {
                        begin2QueryGreyMenus(datas);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return wResp;
        }

        /**
         * Path placeholders are filled first, then the data entries are appended as a key=value
         * query joined by &.
         */
        private WResponse get(String url, JSONObject params) {
            JSONObject p = params.getJSONObject("path");
            if (p != null) {
                Set<String> keys = p.keySet();
                Iterator<String> iterator = keys.iterator();
                String key = "";
                while (iterator.hasNext()) {
                    key = iterator.next();
                    url = url.replace("{" + key + "}", p.getString(key));
                }
            }
            JSONObject data = params.getJSONObject("data");
            if (data != null && data.keySet().size() > 0) {
                Set<String> keys = data.keySet();
                Iterator<String> iterator = keys.iterator();
                String key = "";
                url = url + "?";
                while (iterator.hasNext()) {
                    key = iterator.next();
                    url = url + key + "=" + data.getString(key) + "&";
                }
                url = url.substring(0, url.length() - 1);
            }
            WHttpSetting httpSetting = WHttpSetting.parse(params);
            return WHttpHelper.get(url, JSON.class, httpSetting);
        }


        /**
         * An empty URL returns a failed response coded URL_ERROR rather than throwing; otherwise
         * placeholders from path are filled before the choice between GET and post.
         */
        private WResponse restRequest(JSONObject params, int method) {
            String url = getUrl(params);
            if (TextUtils.isEmpty(url)) {
                WResponse res = new WResponse();
                res.success = false;
                res.error = new WError();
                res.error.code = "URL_ERROR";
                res.error.message = "Url is Empty";
                return res;
            }
            JSONObject p = params.getJSONObject("path");
            if (p != null) {
                Set<String> keys = p.keySet();
                Iterator<String> iterator = keys.iterator();
                String key = "";
                while (iterator.hasNext()) {
                    key = iterator.next();
                    url = url.replace("{" + key + "}", p.getString(key));
                }
            }

            // method 4 is a plain GET; every other method goes through restRequest
            if (method != WHttpHelper.GET) {
                return post(params, url, method, params);
            } else {
                return get(url, params);
            }
        }

        /**
         * Builds optional headers from extHeaders, skipping empty keys or values, and posts the
         * whole params as the body.
         */
        private WResponse post(JSONObject params, String url, int type, JSONObject data) {
            JSONObject header = params.getJSONObject("extHeaders");
            Map<String, String> headers = null;
            if (header != null) {
                headers = new HashMap<String, String>();
                Set<String> keys = header.keySet();
                Iterator<String> iterator = keys.iterator();
                String key = "";
                String value = "";
                while (iterator.hasNext()) {
                    key = iterator.next();
                    value = header.getString(key);
                    if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                        headers.put(key, value);
                    }
                }
            }

            return WHttpHelper.restRequest("", url, data, headers, JSON.class, type, null);
        }
    }

    /**
     * Ignores params and chooses the host by environment flag (daily, then prepare, else
     * production), keeping the same path and code=WMS query.
     */
    private static String getUrl(JSONObject params) {
        if (AppEnvInit.isDaily()) {
            return "http://cmc-daily.example:7002" + "/api/diamond/getDiamondInfo?code=WMS";
        } else if (AppEnvInit.isPrepare()) {
            return "https://cmc-pre.example" + "/api/diamond/getDiamondInfo?code=WMS";
        } else {
            return "https://cmc.example" + "/api/diamond/getDiamondInfo?code=WMS";
        }
    }
}
