/*
 * Reports a device login record to a remote equipment endpoint. uploadInfo gathers device, locale,
 * app and user details plus the given warehouse into a JSONObject and queues HttpTask on the
 * network pool. HttpTask.onExecute then calls restRequest with method code 10, which picks the URL
 * for the current environment, fills {key} placeholders from a "path" object and routes to post or
 * get.
 */
package com.milavan.mwms.network;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.base.init.task.AppEnvInit;
import com.milavan.base.network.WError;
import com.milavan.base.network.WHttpHelper;
import com.milavan.base.network.WHttpSetting;
import com.milavan.base.network.WResponse;
import com.milavan.cnloginsdk.CNLoginManager;
import com.milavan.one.common.app.SecurityHelper;
import com.milavan.one.common.oneapp.OneApp;
import com.milavan.one.hybrid.common.utils.DeviceUtil;
import com.milavan.umbra.common.bridge.SimpleAsynModel;
import com.milavan.umbra.common.bridge.pool.PoolTypeEnum;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class AppRequest {

    /**
     * Eagerly created single instance returned by getInstance; the class keeps no other state.
     */
    private static final AppRequest instance = new AppRequest();

    public static AppRequest getInstance() {
        return instance;
    }

    /**
     * The JSON built here later serves as both the params HttpTask reads and, through post, the
     * request body. It has no path or extHeaders keys, so no URL substitution or extra headers
     * apply.
     */
    public void uploadInfo(String wareHouseCode, String wareHouseName) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("device_name", android.os.Build.MODEL + "(android " + Build.VERSION.RELEASE + ")");
        jsonObject.put("device_code", CNLoginManager.getUtdid());
        jsonObject.put("wh_id", wareHouseCode);
        jsonObject.put("language", Locale.getDefault().getLanguage());
        jsonObject.put("country", Locale.getDefault().getCountry());
        jsonObject.put("appkey", SecurityHelper.instance().getAppKey(OneApp.instance()));
        // Name and phone fall back to an empty string when there is no user info; employee_id is
        // passed on as returned.
        jsonObject.put("name", CNLoginManager.getCnUserInfo() == null ? "" : CNLoginManager.getCnUserInfo().getName());
        jsonObject.put("employee_id", CNLoginManager.getCnEmployeeId());
        jsonObject.put("phone", CNLoginManager.getCnUserInfo() == null ? "" : CNLoginManager.getCnUserInfo().getSecurityMobile());
        jsonObject.put("status", 1);
        jsonObject.put("wh_name", wareHouseName);
        // device_type is "2" on a PDA and "3" otherwise.
        jsonObject.put("device_type", DeviceUtil.isPDA(OneApp.instance()) ? "2" : "3");
        // A fixed label followed by the integer version code, which is 0 if the package lookup
        // fails.
        jsonObject.put("comment", "大宝新版本:" + getAppVersionCode(OneApp.instance()));
        SimpleAsynModel.doTask(1, null, jsonObject, PoolTypeEnum.POOL_PREFIX_NET, new HttpTask());
    }


    /**
     * Reads the versionCode of this app's own package; on NameNotFoundException it prints the
     * trace and returns 0.
     */
    private int getAppVersionCode(Context context) {
        int versionCode = 0;
        try {
            PackageInfo packageInfo = context.getPackageManager().
                    getPackageInfo(context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * onExecute is the entry point; the other methods are helpers that read the optional path,
     * data and extHeaders objects from the params.
     */
    private class HttpTask implements SimpleAsynModel.ISimpleTask<JSONObject, WResponse> {

        @Override
        public WResponse onExecute(int taskId, JSONObject params) throws Throwable {
            // Code 10 is compared with WHttpHelper.GET in restRequest to choose between post and
            // get.
            return restRequest(params, 10);
        }

        /**
         * Builds a GET URL: path placeholders first, then each data entry appended as key=value
         * joined by &. Example: data {a:1,b:2} turns /x into /x?a=1&b=2 once the substring step
         * cuts the trailing &. Absent or empty data leaves the URL without a ?.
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
            // Request settings are parsed from the same params object.
            WHttpSetting httpSetting = WHttpSetting.parse(params);
            return WHttpHelper.get(url, JSON.class, httpSetting);
        }


        /**
         * An empty URL yields a failed response with error code URL_ERROR instead of an exception.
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
            // String.replace swaps every occurrence: /x/{id}/{id} with path {id:7} becomes /x/7/7.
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
                // The whole params object, including any path or extHeaders keys, is sent as the
                // body.
                return post(params, url, method, params);
            } else {
                return get(url, params);
            }
        }

        /**
         * The headers map stays null when there is no extHeaders object; entries with an empty key
         * or value are dropped.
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
     * The params argument is not read. The host depends only on the environment flags: daily
     * first, then prepare, otherwise production.
     */
    private static String getUrl(JSONObject params) {
        if (AppEnvInit.isDaily()) {
            return "http://cmc-daily.example:7002" + "/api/app/equipment/addAppLoginInfo";
        } else if (AppEnvInit.isPrepare()) {
            return "https://cmc-pre.example" + "/api/app/equipment/addAppLoginInfo";
        } else {
            return "https://cmc.example" + "/api/app/equipment/addAppLoginInfo";
        }
    }


}
