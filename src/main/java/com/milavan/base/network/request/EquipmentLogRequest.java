/*
 * Reports device login and logout records to an equipment log service. doLoginLog and dologoutLog
 * each wrap a relative path and the getData payload into one request object, then queue it on the
 * network pool through SimpleAsynModel. HttpTask later runs that object on the pool. getUrl
 * prefixes the path with a host chosen by the environment flags, and {name} placeholders are
 * filled in. The call then goes out either as a query-string GET or as a body request, depending
 * on the sub-pool number it receives. A single eagerly created instance is shared through
 * getInstance.
 */
package com.milavan.base.network.request;

import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.base.init.task.AppEnvInit;
import com.milavan.base.network.WError;
import com.milavan.base.network.WHttpHelper;
import com.milavan.base.network.WHttpSetting;
import com.milavan.base.network.WResponse;
import com.milavan.base.user.LoginHelper;
import com.milavan.one.common.config.AppConfig;
import com.milavan.umbra.common.bridge.SimpleAsynModel;
import com.milavan.umbra.common.bridge.pool.PoolTypeEnum;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class EquipmentLogRequest {

    private String                             url;
    private static final EquipmentLogRequest instance = new EquipmentLogRequest();

    /**
     *
     * @param type in  out
     * @return
     */
    public JSONObject getData(String type) {
        // Any type other than "in", including null, is treated as a logout: status is offline and
        // loginout_time is written instead of login_time. Times use the device's default time zone
        // and the pattern year-month-day hours:minutes:seconds.
        JSONObject dataObject = new JSONObject();
        // device_id and device_utdid both carry the same utdid value.
        dataObject.put("device_id", AppConfig.getUtdid());
        dataObject.put("device_utdid", AppConfig.getUtdid());
        dataObject.put("device_name", Build.MODEL);
        dataObject.put("wn_name", LoginHelper.getHouseName());
        dataObject.put("app_version", AppConfig.getVersionName());
        dataObject.put("type", "RF");
        if ("in".equals(type)){
            dataObject.put("status", "online");
            dataObject.put("login_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        }else{
            dataObject.put("status", "offline");
            dataObject.put("loginout_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        }

        dataObject.put("wh_id", LoginHelper.getWhId());
        dataObject.put("user_name", LoginHelper.getAccount());
        dataObject.put("account_id", AppConfig.getCnAccountId());
        dataObject.put("mac", AppConfig.getMac());
        return dataObject;
    }


    //用户登录
    public void doLoginLog(String type) {
        // Any exception while building or queuing the request is caught and dropped, so a logging
        // failure does not propagate to the caller.
        try {
            JSONObject requestData = new JSONObject();
            // The path is relative; getUrl prepends the environment host only when the task
            // executes.
            requestData.put("url", "/api/equipment/loginLog/addEquipmentLog");
            // The payload sits under "data". restRequest later sends it as the body, or get()
            // turns it into query parameters.
            requestData.put("data", getData(type));
            SimpleAsynModel.doTask(1, null, requestData, PoolTypeEnum.POOL_PREFIX_NET, new HttpTask());
        } catch (Exception e) {

        }
    }

    // 用户退出
    public void dologoutLog(String type){
        // Same request shape as doLoginLog, with only the path differing. The type argument alone
        // still decides between online and offline in getData.
        try {
            JSONObject requestData = new JSONObject();
            requestData.put("url", "/api/equipment/loginLog/updateEquipmentLog");
            requestData.put("data", getData(type));
            SimpleAsynModel.doTask(1, null, requestData, PoolTypeEnum.POOL_PREFIX_NET, new HttpTask());
        } catch (Exception e) {

        }
    }

    /**
     * The daily check wins over prepare, and production is the fallback. For example, the daily
     * environment gets the HTTP host on port 7002 followed by the path unchanged.
     */
    private static String getUrl(JSONObject requestData) {
        String path = requestData.get("url").toString();
        if (AppEnvInit.isDaily()){
            return "http://daily.service-one.example:7002" + path;
        }
        if (AppEnvInit.isPrepare()){
            return "https://pre.service-one.example" + path;
        }
        return "https://service-one.example"+ path;
    }

    /**
     * Executes a queued request object on the pool thread. Its url, path, data, extHeaders and
     * apiV keys are turned into a single HTTP call.
     */
    private static class HttpTask implements SimpleAsynModel.ISimpleTask<JSONObject, WResponse> {

        @Override
        public WResponse onExecute(int subPool, JSONObject requestData) throws Throwable {

            return restRequest(requestData, subPool);
        }

        /**
         * Replaces each {name} placeholder with the matching "path" value, then appends every
         * "data" entry as k=v&. The substring drops the trailing '&', so data {a:1,b:2} gives
         * url?a=1&b=2. Absent or empty data leaves the url without a '?'.
         */
        private WResponse get(String url, JSONObject requestData) {

            // 路径参数
            JSONObject paths = requestData.getJSONObject("path");
            if (paths != null) {
                for (String k : paths.keySet()) {
                    url = url.replace("{" + k + "}", paths.getString(k));
                }
            }

            // 获取数据
            JSONObject data = requestData.getJSONObject("data");
            if (data != null && data.keySet().size() > 0) {
                StringBuilder sb = new StringBuilder(url + "?");
                for (String k : data.keySet()) {
                    sb.append(k).append("=").append(data.getString(k)).append("&");
                }
                url = sb.substring(0, sb.length() - 1);
            }

            // get请求
            return WHttpHelper.get(url, JSON.class, WHttpSetting.parse(requestData));
        }

        private WResponse restRequest(JSONObject requestData, int subPool) {
            final String url = getUrl(requestData);
            // An empty url produces a failed WResponse with code URL_ERROR instead of a network
            // call.
            if (TextUtils.isEmpty(url)) {
                WResponse ret = new WResponse();
                ret.success = false;
                ret.error = new WError();
                ret.error.code = "URL_ERROR";
                ret.error.message = "Url is Empty";
                return ret;
            }

            // 路径参数
            String reUrl = url;
            // Placeholders are filled here before the method is chosen. For example, path {id:5}
            // turns .../{id} into .../5.
            JSONObject paths = requestData.getJSONObject("path");
            if (paths != null) {
                for (String k : paths.keySet()) {
                    reUrl = reUrl.replace("{" + k + "}", paths.getString(k));
                }
            }
            JSONObject data = requestData.getJSONObject("data");

            // Only WHttpHelper.GET goes through get(). Every other sub-pool value is sent by
            // post(), with the "data" object as the body.
            if (subPool == WHttpHelper.GET) {

                return get(reUrl, requestData);
            }
            return post(requestData, reUrl, subPool, data);
        }

        private WResponse post(JSONObject requestData, String url, int subPool, JSONObject body) {
            // 拓展Header头信息
            Map<String, String> extHeaders = null;
            // extHeaders stays null when the key is absent. Entries with an empty name or an empty
            // value are skipped rather than sent.
            JSONObject jsonExtHeaders = requestData.getJSONObject("extHeaders");
            if (jsonExtHeaders != null) {
                extHeaders = new HashMap<>();

                for (String k : jsonExtHeaders.keySet()) {
                    String v = jsonExtHeaders.getString(k);
                    if (TextUtils.isEmpty(k) || TextUtils.isEmpty(v)) {
                        continue;
                    }
                    extHeaders.put(k, v);
                }
            }

            // apiV is read from the request object. The log methods never set it, so getString
            // returns null here for their requests.
            return WHttpHelper.restRequest(requestData.getString("apiV"), url, body, extHeaders,
                    JSON.class, subPool, WHttpSetting.parse(requestData));
        }
    }


    public static EquipmentLogRequest getInstance() {
        return instance;
    }
}
