/*
 * Bridges page calls to HTTP: execute maps the bridge action to a GET, a POST, or opening a URI,
 * reading a JSON parameter object with url, path, data, extHeaders and apiV fields. get and post
 * resolve the URL for the current environment, fill path placeholders, add session and app
 * headers, and send through WebApi while a shared dialog is shown. Server replies and network
 * failures are both turned into a WResponse that is returned as JSON through callback.success.
 * Auth errors start a re-login that then re-posts warehouse and labour status requests, and
 * failures are uploaded only in the online environment.
 */
package com.milavan.common.h5.module;

import android.app.Activity;
import android.net.Uri;
import android.support.annotation.Keep;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.base.init.task.AppEnvInit;
import com.milavan.base.network.WError;
import com.milavan.base.network.WHttpHelper;
import com.milavan.base.network.WResponse;
import com.milavan.base.network.request.ChangeWarehouseRequest;
import com.milavan.base.network.request.LMSUserNoRequest;
import com.milavan.base.network.request.LMSWorkLabourRequest;
import com.milavan.base.network.request.TraceIdRequest;
import com.milavan.base.user.LoginHelper;
import com.milavan.cnloginsdk.network.callback.CnLoginCallback;
import com.milavan.netlibrary.network.NetWorkManager;
import com.milavan.netlibrary.network.schedulers.SchedulerProvider;
import com.milavan.one.common.app.LifeCricleHelper;
import com.milavan.one.common.config.AppConfig;
import com.milavan.one.common.login.LoginManager;
import com.milavan.one.common.oneapp.OneApp;
import com.milavan.one.hybrid.weex.base.BaseWeexActivity;
import com.milavan.rlab.rfid.util.DeviceUtil;
import com.milavan.umbra.activity.ActivityStack;
import com.taobao.pandora.lego.UriProxy;

import io.reactivex.functions.Consumer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;

@Keep
public class Http2Module extends BaseModule {

    /**
     * Action names are compared case-sensitively with the bridge action in execute; any other
     * action makes execute return false so the bridge treats it as unhandled.
     */
    private static final String GET = "get";

    private static final String POST = "post";

    private static final String PUT = "put";

    private static final String DELETE = "delete";

    private static final String OPEN = "open";

    private static final MediaType JSON_MEDIA_TYPE =
            MediaType.parse("application/json; charset=utf-8");

    /**
     * Time stamp with no separators, e.g. 14:03:07.250 becomes "140307250"; dealResponse and
     * httpFailResultData put it in front of error messages and dealResponse also uses it as the
     * error code.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("HHmmssSSS");

    @Override
    protected boolean execute(String action, String params, final WVCallBackContext callback) {
        if (AppConfig.isDebuggable()) {
            System.out.println("参数：" + params);
        }
        if (POST.equals(action)) {
            post(params,callback);
            return true;
        }
        if (DELETE.equals(action)) {
            return true;
        }
        if (PUT.equals(action)) {
            return true;
        }

        if (GET.equals(action)) {
            get(params,callback);
            return true;
        }
        // The params must be a JSON object with a string "url"; if parsing fails or the key is
        // absent the JSONException is printed, nothing is opened, the callback is not called, and
        // true is still returned.
        if (OPEN.equals(action)) {
            try {
                org.json.JSONObject param = new org.json.JSONObject(params);
                String url = param.getString("url");
                open(url);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return true;
        }
        return false;
    }

    /**
     * Nothing happens when no current activity is recorded; otherwise the URI is routed from that
     * activity.
     */
    private void open(String url) {
        if (AppEnvInit.getCurrentActivity() != null) {
            UriProxy.openUri(AppEnvInit.getCurrentActivity(), url);
        }
    }

    public void get(String params, final WVCallBackContext callback) {
        if (AppConfig.isDebuggable()) {
            System.out.println("showDialog get");
        }
        // The dialog is shown before any parsing; both subscribe handlers below dismiss it after
        // answering the callback.
        DialogUtil.getInstance().showDialog();
        final JSONObject jsonObject = toJsonObject(params);
        final String url = getUrl(jsonObject);
        String path = getPath(jsonObject, url);
        JSONObject json = jsonObject.getJSONObject("data");
        // Data entries become a query string, e.g. data {"a":"x y","b":"1"} gives path +
        // "?a=x%20y&b=1", in keySet order; empty or missing data adds no "?".
        if (json != null && json.keySet().size() > 0) {
            path = path + "?";
            for (String key : json.keySet()) {
                String value = json.getString(key);
                path = path + key + "=" + Uri.encode(value) + "&";
            }
            // Drops the trailing "&" left by the loop.
            path = path.substring(0, path.length() - 1);
        }
        // These text buffers are built only for the error report sent when the request fails.
        final StringBuffer requestParamsSB = generateBody(json);
        final Map<String, String> header = generateHeader(jsonObject);
        // When extHeaders is absent, header stays null and headerSB below holds only its prefix;
        // otherwise generateAdditionalHeaderMap has filled the same map, so the report lists the
        // added fields too.
        Map<String, String> headerMap = generateAdditionalHeaderMap(header);
        final StringBuffer headerSB = generateJson(header);
        NetWorkManager.get(WebApi.class).queryDataByGet(path, headerMap)
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // A reply that does not parse to a JSON object gives null, so the callback
                        // is skipped but the dialog is still dismissed.
                        WResponse wResponse = dealResponse(url, o.toString());
                        if (callback != null && wResponse != null) {
                            callback.success(JSON.toJSONString(wResponse));
                        }
                        DialogUtil.getInstance().dismissDialog();
                        sendCostTime(url);
                        if (wResponse != null && !wResponse.success) {
                            // requestParamsSB gets the header text appended to it, so the uploaded
                            // parameter text is "入参:..." followed by "header的值:...".
                            sendErrorInterface(url, wResponse.timestamp, wResponse.eagleeye_traceId, wResponse.accountId, requestParamsSB.append(headerSB), wResponse.error.toString());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(final Throwable e) {
                        // Transport failures are built into a failed WResponse and still delivered
                        // with callback.success, so the page reads both outcomes from the same
                        // callback.
                        WResponse wResponse = httpFailResultData(e.getMessage());
                        if (callback != null && wResponse != null) {
                            callback.success(JSON.toJSONString(wResponse));
                        }
                        DialogUtil.getInstance().dismissDialog();
                        sendCostTime(url);
                        if (!wResponse.success) {
                            sendErrorInterface(url, wResponse.timestamp, wResponse.traceId, wResponse.accountId, requestParamsSB.append(headerSB), wResponse.error.toString());
                        }
                    }
                });
    }

    /**
     * 替换path中的参数
     */
    private String getPath(JSONObject jsonObject, String url) {
        // Each {key} in the URL is replaced by its value at every occurrence, e.g.
        // ".../order/{id}" with path {"id":"42"} gives ".../order/42"; without a path object the
        // URL is returned unchanged.
        JSONObject json = jsonObject.getJSONObject("path");
        if (json != null) {
            for (String key : json.keySet()) {
                String value = json.getString(key);
                url = url.replace("{" + key + "}", value);
            }
        }
        return url;
    }

    public void post(String params, final WVCallBackContext callback) {
        JSONObject jsonObject = toJsonObject(params);
        String url = getUrl(jsonObject);
        // A null or empty URL is answered at once with a URL_ERROR response, before the dialog is
        // shown or any request is made.
        if (TextUtils.isEmpty(url)) {
            WResponse wResponse = new WResponse();
            wResponse.success = false;
            wResponse.error = new WError();
            wResponse.error.code = "URL_ERROR";
            wResponse.error.message = "Url is Empty";
            callback.success(JSON.toJSONString(wResponse));
            return;
        }
        String path = getPath(jsonObject, url);
        post(path, jsonObject, callback);
    }

    private <T> void post(final String url, JSONObject jsonObject, final WVCallBackContext callback) {
        if (AppConfig.isDebuggable()) {
            System.out.println("showDialog post");
        }
        DialogUtil.getInstance().showDialog();
        // The body sent is {"data": data, "apiVersion": apiV, "standardVersion": "1.0.0", "lang":
        // device language, e.g. "en"}; a missing apiV is put as null.
        String apiVersion = jsonObject.getString("apiV");
        JSONObject json = jsonObject.getJSONObject("data");
        final Map<String, String> header = generateHeader(jsonObject);
        JSONObject jsonBody = new JSONObject();
        jsonBody.put("data", json);
        jsonBody.put("apiVersion", apiVersion);
        jsonBody.put("standardVersion", "1.0.0");
        jsonBody.put("lang", Locale.getDefault().getLanguage());
        RequestBody requestBody = RequestBody.create(JSON_MEDIA_TYPE, jsonBody.toJSONString());
        Map<String, String> headerMap = generateAdditionalHeaderMap(header);
        final StringBuffer requestParamsSB = generateBody(json);
        // Unlike get, the report here is built from headerMap, so it includes the session, app and
        // cookie fields even when no extHeaders were given.
        final StringBuffer headerSB = generateJson(headerMap);
        NetWorkManager.get(WebApi.class).queryDataByPost(url, headerMap, requestBody)
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        WResponse wResponse = dealResponse(url, o.toString());
                        if (callback != null && wResponse != null) {
                            callback.success(JSON.toJSONString(wResponse));
                        }
                        DialogUtil.getInstance().dismissDialog();
                        sendCostTime(url);
                        if (wResponse != null && !wResponse.success) {
                            sendErrorInterface(url, wResponse.timestamp, wResponse.eagleeye_traceId, wResponse.accountId, requestParamsSB.append(headerSB), wResponse.error.toString());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(final Throwable e) throws Exception {
                        WResponse wResponse = httpFailResultData(e.getMessage());
                        if (callback != null && wResponse != null) {
                            callback.success(JSON.toJSONString(wResponse));
                        }
                        DialogUtil.getInstance().dismissDialog();
                        sendCostTime(url);
                        if (!wResponse.success) {
                            sendErrorInterface(url, wResponse.timestamp, wResponse.traceId, wResponse.accountId, requestParamsSB.append(headerSB), wResponse.error.toString());
                        }
                    }
                });
    }

    /**
     * Fills the given map in place, or a new one when it is null, and returns it; since these puts
     * come after the extHeaders copy, they overwrite any page header with the same name. A missing
     * session id is sent as an empty string.
     */
    private Map<String, String> generateAdditionalHeaderMap(Map<String, String> header) {
        if (header == null) {
            header = new HashMap<>();
        }
        header.put("sessionId", LoginHelper.getSessionId() == null ? "" : LoginHelper.getSessionId());
        header.put("appKey", AppEnvInit.getAppKey());
        header.put("client", "android");
        header.put("connection", "keep-alive");
        header.put("cookie", "abc=" + LoginHelper.getWhId());
        return header;
    }

    private WResponse dealResponse(String path, String response) {
        JSONObject jsonObject = JSON.parseObject(response);
        if (jsonObject == null) {
            return null;
        }
        WResponse wResponse = new WResponse();
        wResponse.accountId = LoginHelper.getAccount();
        wResponse.wareId = LoginHelper.getWhId();
        wResponse.eagleeye_traceId = jsonObject.getString("traceId");
        wResponse.timestamp = jsonObject.getString("timestamp");
        // Counts as success when "success" is true or "code" is the string "200"; a numeric 200 is
        // an Integer, so it does not equal "200" and does not match.
        if ((jsonObject.getBoolean("success") != null && jsonObject.getBoolean("success"))
                || "200".equals(jsonObject.get("code"))) {
            wResponse.success = true;
            wResponse.data = JSON.parseObject(jsonObject.getString("data"), JSON.class);
            wResponse.flow = jsonObject.getJSONObject("flow");
            wResponse.uuid = jsonObject.getString("uuid");
            wResponse.lang = jsonObject.getString("lang");
            wResponse.extData = jsonObject.getJSONObject("extData");
        } else {
            wResponse.success = false;
            // Uses the nested "error" object when present, else builds one from the top-level code
            // and message.
            wResponse.error = JSON.parseObject(jsonObject.getString("error"), WError.class);
            if (wResponse.error == null) {
                wResponse.error = new WError();
                wResponse.error.code = jsonObject.getString("code");
                wResponse.error.message = jsonObject.getString("message");
            }
            // The server code is kept here because the next lines overwrite it with the time
            // stamp, e.g. code "ERR001" at 09:15:30.120 becomes "091530120" with message
            // "091530120:<message>".
            String errorCode = wResponse.error.code;
            String date = dateFormat.format(new Date());
            wResponse.error.code = date;
            wResponse.error.message = date + ":" + wResponse.error.message;
            // ERR204, ERR205 or an auth failure reported by WError all leave the code as "ERR205"
            // and start a re-login for this path; a response with "ERR204" at 09:15:30.120 ends
            // with code "ERR205" and message "091530120:<message>".
            if ("ERR205".equals(errorCode)
                    || "ERR204".equals(errorCode)
                    || wResponse.error.isAuthFailure()) {
                wResponse.error.code = "ERR205";
                reLogin(path);
            }
        }
        return wResponse;
    }

    /**
     * The argument is the exception message; the code stays SYSTEM_NET_ERROR and the message
     * becomes "<time>:网络错误,CODE=<message>".
     */
    private WResponse httpFailResultData(String code) {
        WResponse wResponse = new WResponse();
        wResponse.accountId = LoginHelper.getAccount();
        wResponse.wareId = LoginHelper.getWhId();
        wResponse.success = false;
        wResponse.error = new WError();
        wResponse.error.code = "SYSTEM_NET_ERROR";
        wResponse.error.message = "网络错误,CODE=" + code;
        String date = dateFormat.format(new Date());
        wResponse.error.message = date + ":" + wResponse.error.message;
        return wResponse;
    }

    /**
     * Returns null when there is no extHeaders object; entries with an empty key or empty value
     * are dropped, and non-string values are turned into strings by getString.
     */
    private static Map<String, String> generateHeader(JSONObject jsonObject) {
        JSONObject headerJson = jsonObject.getJSONObject("extHeaders");
        Map<String, String> header = null;
        if (headerJson != null) {
            header = new HashMap<>();
            for (String key : headerJson.keySet()) {
                String value = headerJson.getString(key);
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                    header.put(key, value);
                }
            }
        }
        return header;
    }

    /**
     * "url" may be a plain string or an object with daily, prepare and online entries chosen by
     * the current environment index; any index other than daily or prepare uses online, and any
     * other type of value gives null.
     */
    private static String getUrl(JSONObject jsonObject) {
        Object object = jsonObject.get("url");
        if (object == null) {
            return null;
        }
        if (object instanceof String) {
            return object.toString();
        } else if (object instanceof JSONObject) {
            JSONObject url = (JSONObject) object;
            if (AppConfig.getCurrentEnvIndex() == AppConfig.DAILY_INDEX) {
                return url.getString("daily");
            }
            if (AppConfig.getCurrentEnvIndex() == AppConfig.PREPARE_INDEX) {
                return url.getString("prepare");
            }
            return url.getString("online");
        }
        return null;
    }

    /**
     * Malformed JSON is printed and replaced by an empty object, so later lookups return null
     * instead of throwing here.
     */
    private JSONObject toJsonObject(String params) {
        JSONObject jsonObject = null;
        try {
            jsonObject = JSON.parseObject(params);
        } catch (com.alibaba.fastjson.JSONException e) {
            e.printStackTrace();
            jsonObject = new JSONObject();
        }
        return jsonObject;
    }

    /**
     * The login runs on the UI thread of the top activity and is skipped when there is none; only
     * a successful login refreshes status, and a failure is ignored.
     */
    public static void reLogin(final String path) {
        final Activity activity = ActivityStack.getTopActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LoginManager.doLogin(null, new CnLoginCallback<String>() {
                        @Override
                        public void onSuccess(String s) {
                            refreshServerStatus(path);
                        }

                        @Override
                        public void onFailure(int i, String s) {
                        }
                    });
                }
            });
        }
    }

    /**
     * Runs on the single worker thread so the three posts go out in order: change warehouse, phone
     * number refresh, work status. A post is skipped when the triggering path contains its
     * endpoint. The finally block makes the last two posts and the dismiss of the loading view run
     * even if the warehouse post throws.
     */
    private static void refreshServerStatus(final String path) {
        /**
         * 刷新已登录的状态，保证后续接口流程的正常运转
         */
        OneApp.instance().runOnSingleWorkThread(new Runnable() {
            @Override
            public void run() {
                OneApp.instance().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The loading view is shown only when the current activity is a
                        // BaseWeexActivity; the dismiss step below checks the same.
                        Activity activity = LifeCricleHelper.currentActivity();
                        if (null != activity && activity instanceof BaseWeexActivity) {
                            ((BaseWeexActivity) activity).showLoadingProgress();
                        }
                    }
                });
                try {
                    if (!path.contains("api/rf/warehouse/changeWarehouse")) {
                        // 1. 调切仓
                        WHttpHelper.post(new ChangeWarehouseRequest(LoginHelper.getWhId()), null);
                    }
                } finally {
                    // 2. 刷拣货监控手机号
                    if (!path.contains("api/labour/refreshNumber")) {
                        WHttpHelper.post(new LMSUserNoRequest(), null);
                    }

                    // 3. 刷工作状态
                    if (!path.contains("api/labour/beginwork")) {
                        WHttpHelper.post(new LMSWorkLabourRequest(), null);
                    }

                    OneApp.instance().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Activity activity = LifeCricleHelper.currentActivity();
                            if (null != activity && activity instanceof BaseWeexActivity) {
                                ((BaseWeexActivity) activity).dismissLoadingProgress();
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Produces "key:value," pairs with a trailing comma, e.g. {client=android} gives
     * "header的值:client:android,"; a null map gives only the prefix.
     */
    private StringBuffer generateJson(Map<String, String> header) {
        StringBuffer headerSB = new StringBuffer("header的值:");
        if (header != null) {
            Iterator<Map.Entry<String, String>> iterator = header.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                headerSB.append(entry.getKey() + ":" + entry.getValue() + ",");
            }
        }
        return headerSB;
    }

    private StringBuffer generateBody(JSONObject requestParams) {
        StringBuffer requestParamsSB = new StringBuffer("入参:");
        if (requestParams != null) {
            Iterator<Map.Entry<String, Object>> iterator = requestParams.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, Object> entry = iterator.next();
                // idempotentKey, fe_uuid and context are left out, so data
                // {"sku":"A1","context":{...}} gives "入参:sku:A1,".
                if ("idempotentKey".equals(entry.getKey()) || "fe_uuid".equals(entry.getKey())) {
                    continue;
                }
                if ("context".equals(entry.getKey())) {
                    continue;
                }
                requestParamsSB.append(entry.getKey() + ":" + entry.getValue() + ",");
            }
        }
        return requestParamsSB;
    }

    private synchronized void sendCostTime(String path) {
    }

    /**
     * 上报接口错误信息
     */
    private void sendErrorInterface(String url, String requestTime, String requestId, String accountId, StringBuffer requestParams, String errMsg) {
        // Uploads only in the online environment, adding the app version from the module's context
        // and appending the warehouse id to the account id.
        if (AppConfig.getCurrentEnvIndex() == AppConfig.ONLINE_INDEX) {
            TraceIdRequest.uploadErrorData(DeviceUtil.getAppVersionName(mContext.getApplicationContext()), url, requestTime,
                    requestId, accountId + "(仓库id：" + LoginHelper.getWhId() + ")", requestParams.toString(), errMsg);
        }
    }

}
