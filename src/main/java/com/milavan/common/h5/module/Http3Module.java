/*
 * Bridges HTTP calls from web pages to the app's WebApi for the "get" and "post" actions. Each
 * call parses its JSON argument, picks a URL for the current build environment, fills {name}
 * placeholders from "path", and adds fixed session and warehouse headers before sending through
 * NetWorkManager. Replies are normalized into a WResponse and returned through
 * callBackContext.success, with success=false marking a failure, and the shared DialogUtil dialog
 * is then dismissed. An auth-style error starts a re-login; if it succeeds, warehouse and labour
 * setup requests are re-sent on a worker thread.
 */
package com.milavan.common.h5.module;

import android.app.Activity;
import android.net.Uri;
import android.support.annotation.Keep;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.milavan.base.network.WError;
import com.milavan.base.network.WHttpHelper;
import com.milavan.base.network.WResponse;
import com.milavan.base.network.request.ChangeWarehouseRequest;
import com.milavan.base.network.request.LMSUserNoRequest;
import com.milavan.base.network.request.LMSWorkLabourRequest;
import com.milavan.base.user.LoginHelper;
import com.milavan.cnloginsdk.network.callback.CnLoginCallback;
import com.milavan.netlibrary.network.NetWorkManager;
import com.milavan.netlibrary.network.schedulers.SchedulerProvider;
import com.milavan.one.common.app.LifeCricleHelper;
import com.milavan.one.common.login.LoginManager;
import com.milavan.one.common.oneapp.OneApp;
import com.milavan.one.hybrid.weex.base.BaseWeexActivity;
import com.milavan.umbra.activity.ActivityStack;
import com.milavan.utillibrary.config.AppConfig;

import io.reactivex.functions.Consumer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Holds no per-request fields. Each call's URL, headers, log text and start time live in locals
 * captured by the subscriber callbacks, so overlapping calls share only the static dateFormat.
 */
@Keep
public class Http3Module extends BaseModule {

    /**
     * Action names compared with execute's action argument. Only get and post are routed here; any
     * other action makes execute return false.
     */
    private static final String GET = "get";
    private static final String POST = "post";
    private static final String OPEN = "open";

    private static final String PUT = "put";

    private static final String DELETE = "delete";

    /**
     * Content type for POST bodies, which are the serialized "data" object.
     */
    private static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");
    /**
     * Time prefix for network-failure messages: a failure at 14:03:07.123 gives "140307123:" in
     * front of the message.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("HHmmssSSS");

    @Override
    protected boolean execute(String action, String value, WVCallBackContext callBackContext) {
        System.out.println("参数：" + value);
        // Both handled actions reply asynchronously through callBackContext, so true only means
        // the request was accepted.
        if (POST.equals(action)) {
            post(value, callBackContext);
            return true;
        } else if (GET.equals(action)) {
            get(value, callBackContext);
            return true;
        }

        return false;
    }

    private void get(final String valueObject, final WVCallBackContext callBackContext) {
        // Malformed JSON becomes an empty object, which then fails the URL check. params can still
        // be null when parsing yields nothing, and that case is checked before getUrl.
        final com.alibaba.fastjson.JSONObject params = toJsonObject(valueObject);
        // The dialog is shown before the URL check, so the empty-URL branch must dismiss it. With
        // null params or no "showDialog" key it is shown by default.
        showDialog(params);
        final String path = params == null ? null : getUrl(params);
        if (TextUtils.isEmpty(path)) {
            DialogUtil.getInstance().dismissDialog();
            final WResponse data = new WResponse();
            data.success = false;
            data.error = new WError();
            data.error.code = "URL_ERROR";
            data.error.message = "Url is Empty";
            if (callBackContext != null) {
                callBackContext.success(JSON.toJSONString(data));
            }
            return;
        }
        // Placeholders such as {id} are filled before the query string is appended, so query
        // values are never scanned for placeholders.
        String url = getPath(params, path);
        com.alibaba.fastjson.JSONObject httpParams = params.getJSONObject("data");
        // Both key and value are percent-encoded and the trailing '&' is cut off: data {a:1, q:"x
        // y"} gives url?a=1&q=x%20y, with pair order following the JSONObject key set.
        if (httpParams != null && httpParams.keySet().size() > 0) {
            url = url + "?";
            for (String key : httpParams.keySet()) {
                url += Uri.encode(key) + "=" + Uri.encode(httpParams.getString(key)) + "&";
            }
            url = url.substring(0, url.length() - 1);
        }
        // Log text only: the request params, later joined with the header text for
        // sendErrorInterface.
        final StringBuffer stringBuffer = generateBody(httpParams);
        Map<String, String> headerMap = generateHeader(params);
        // headerMap keeps only the caller's headers for the log, while requestHeaderMap also
        // carries the fixed headers. When the caller sent no "header", headerMap is null and a new
        // map is created for the request.
        Map<String, String> requestHeaderMap = generateAdditionalHeaderMap(headerMap);
        final StringBuffer headBuilder = generateJson(headerMap);
        // Start time used for the cost passed to sendErrorInterface.
        final long startTime = System.currentTimeMillis();
        NetWorkManager.get(WebApi.class)
                .queryDataByGet(url, requestHeaderMap)
                .compose(SchedulerProvider.getInstance().<Object>applySchedulers())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {

                        // dealResponse may start re-login for auth errors before the page gets the
                        // result. A body that parses to null produces no callback.
                        final WResponse data = dealResponse(path, o.toString());
                        if (callBackContext != null && data != null) {
                            callBackContext.success(JSON.toJSONString(data));
                        }
                        DialogUtil.getInstance().dismissDialog();
                        sendErrorInterface(path, data.timestamp, data.eagleeye_traceId, stringBuffer.append(headBuilder),
                                data.error == null ? "" : data.error.toString(), System.currentTimeMillis() - startTime);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Transport failures still reach the page through success(), with code
                        // SYSTEM_NET_ERROR and success=false.
                        final WResponse data = httpFailResultData(throwable.getMessage());
                        if (callBackContext != null && data != null) {
                            callBackContext.success(JSON.toJSONString(data));
                        }
                        DialogUtil.getInstance().dismissDialog();
                        sendErrorInterface(path, data.timestamp,data.traceId,  stringBuffer.append(headBuilder),
                                data.error == null ? "" : data.error.toString(), System.currentTimeMillis() - startTime);
                    }
                });
    }

    /**
     * Shows the shared loading dialog unless params explicitly carry showDialog=false. Null params
     * still show it.
     */
    private void showDialog(com.alibaba.fastjson.JSONObject params) {
        if (params == null) {
            DialogUtil.getInstance().showDialog();
            return;
        } else {
            if (params.containsKey("showDialog")) {
                boolean showDialog = params.getBoolean("showDialog");
                if (showDialog) {
                    DialogUtil.getInstance().showDialog();
                }
            } else {
                DialogUtil.getInstance().showDialog();
            }
            return;
        }
    }

    /**
     * Replaces every occurrence of each {key} with the matching "path" value:
     * "/order/{id}/item/{id}" with path {id:"7"} gives "/order/7/item/7". Without a "path" object
     * the url is returned unchanged.
     */
    private String getPath(com.alibaba.fastjson.JSONObject params, String url) {
        com.alibaba.fastjson.JSONObject paths = params.getJSONObject("path");
        if (paths != null) {
            for (String s : paths.keySet()) {
                url = url.replace("{" + s + "}", paths.getString(s));
            }
        }
        return url;
    }

    /**
     * POST entry. Unlike get it does not call showDialog, but its callbacks still dismiss the
     * shared dialog.
     */
    private void post(final String value, final WVCallBackContext callBackContext) {
        com.alibaba.fastjson.JSONObject object = toJsonObject(value);
        // An empty URL is reported at once as URL_ERROR and no request is sent.
        String url = object == null ? null : getUrl(object);
        if (TextUtils.isEmpty(url)) {
            final WResponse data = new WResponse();
            data.success = false;
            data.error = new WError();
            data.error.code = "URL_ERROR";
            data.error.message = "Url is Empty";
            callBackContext.success(JSON.toJSONString(data));
            return;
        }
        String path = getPath(object, url);
        post(path, object, callBackContext);
    }

    private <T> void post(final String url, com.alibaba.fastjson.JSONObject params, final WVCallBackContext callBackContext) {
        com.alibaba.fastjson.JSONObject httpParams = params.getJSONObject("data");
        // A missing "data" object becomes an empty one, so the body is "{}" rather than absent.
        if (httpParams == null) {
            httpParams = new com.alibaba.fastjson.JSONObject();
        }

        Map<String, String> headerMap = generateHeader(params);
        // showDialog is removed from the body before serialization, so the server never receives
        // it.
        if (httpParams.containsKey("showDialog")) {
            httpParams.remove("showDialog");
        }
        RequestBody body = RequestBody.create(JSON_MEDIA_TYPE, httpParams.toJSONString());
        // Unlike get, headerMap is reassigned here, so the logged header text below also includes
        // the fixed headers.
        headerMap = generateAdditionalHeaderMap(headerMap);

         final StringBuffer stringBuffer = generateBody(httpParams);
         final StringBuffer headBuilder = generateJson(headerMap);

        final long startTime = System.currentTimeMillis();
        NetWorkManager.get(WebApi.class)
                .queryDataByPost(url, headerMap, body)
                .compose(SchedulerProvider.getInstance().<Object>applySchedulers())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {

                        final WResponse data = dealResponse(url, o.toString());
                        if (callBackContext != null && data != null) {
                            callBackContext.success(JSON.toJSONString(data));
                        }
                        DialogUtil.getInstance().dismissDialog();
                        sendCostTime(url, "success");
                        sendErrorInterface(url, data.timestamp, data.eagleeye_traceId, stringBuffer.append(headBuilder),
                                data.error == null ? "" : data.error.toString(), System.currentTimeMillis() - startTime);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        final WResponse data = httpFailResultData(throwable.getMessage());
                        if (callBackContext != null && data != null) {
                            callBackContext.success(JSON.toJSONString(data));
                        }
                        DialogUtil.getInstance().dismissDialog();
                        sendCostTime(url, throwable.getMessage());
                        sendErrorInterface(url, data.timestamp, data.eagleeye_traceId, stringBuffer.append(headBuilder),
                                data.error == null ? "" : data.error.toString(), System.currentTimeMillis() - startTime);
                    }
                });

    }

    /**
     * Creates the map when the caller sent none, then writes the fixed headers last. A caller
     * header with the same name, such as "cookie" or "whId", is overwritten. A null session id is
     * sent as an empty string, and the cookie is built from the same warehouse id as whId.
     */
    private Map<String, String> generateAdditionalHeaderMap(Map<String, String> headerMap) {
        if (headerMap == null) {
            headerMap = new HashMap<>();
        }
        headerMap.put("sessionId", LoginHelper.getSessionId() == null ? "" : LoginHelper.getSessionId());
        headerMap.put("appKey", "YOUR_APP_KEY");
        headerMap.put("client", "android");
        headerMap.put("connection", "keep-alive");
        headerMap.put("whId", AppConfig.getWhId());
        headerMap.put("cookie", "abc=" + AppConfig.getWhId());

        return headerMap;
    }


    /**
     * Maps the server envelope onto WResponse, copying traceId and timestamp in every case.
     * Returns null only when the body parses to null.
     */
    private WResponse dealResponse(String path, String data) {
        JSONObject parse = JSON.parseObject(data);
        if (parse == null) {
            return null;
        }
        WResponse innerResp = new WResponse();
        innerResp.eagleeye_traceId  = parse.getString("traceId");
        innerResp.timestamp = parse.getString("timestamp");
        // Success means either success=true or a code equal to the string "200". A code parsed as
        // a number does not pass this equals check.
        if ((parse.getBoolean("success") != null && parse.getBoolean("success"))
                || "200".equals(parse.get("code"))) {
            innerResp.success = true;
            // data is re-parsed from its string form into a generic JSON value.
            innerResp.data = JSON.parseObject(parse.getString("data"), JSON.class);
        } else {
            innerResp.success = false;
            // Uses the nested "error" object when present, otherwise builds one from the top-level
            // code and message.
            innerResp.error = JSON.parseObject(parse.getString("error"), WError.class);
            if (innerResp.error == null) {
                innerResp.error = new WError();
                innerResp.error.code = parse.getString("code");
                innerResp.error.message = parse.getString("message");
            }
            System.out.println(innerResp.error.toString());
            // ERR204, ERR205 and auth failures are all reported to the page as ERR205, and each
            // one starts reLogin with the request path.
            if ("ERR205".equals(innerResp.error.code) || "ERR204".equals(innerResp.error.code) || innerResp.error.isAuthFailure()) {
                innerResp.error.code = "ERR205";
                Http3Module.reLogin(path);
            }
        }
        return innerResp;
    }

    /**
     * Builds the failure reply for transport errors. The message carries the throwable text,
     * prefixed with the current time from dateFormat.
     */
    private WResponse httpFailResultData(String message) {
        WResponse innerResp = new WResponse();
        innerResp.success = false;
        innerResp.error = new WError();
        innerResp.error.code = "SYSTEM_NET_ERROR";
        innerResp.error.message = "网络错误,CODE=" + message;
        String date = dateFormat.format(new Date());
        innerResp.error.message = date + ":" + innerResp.error.message;
        return innerResp;
    }

    /**
     * Copies the caller's "header" object into a string map, skipping entries whose key or value
     * is empty. Returns null when there is no "header", so callers must accept null.
     */
    private static Map<String, String> generateHeader(com.alibaba.fastjson.JSONObject params) {
        com.alibaba.fastjson.JSONObject header = params.getJSONObject("header");
        Map<String, String> headerMap = null;
        if (header != null) {
            headerMap = new HashMap<>();
            for (String key : header.keySet()) {
                String value = header.getString(key);
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                    headerMap.put(key, value);
                }
            }
        }
        return headerMap;
    }

    /**
     * url may be a plain string or an object holding daily, prepare and online variants chosen by
     * AppConfig, with daily checked first. Any other type, or a missing variant, yields null,
     * which callers report as URL_ERROR.
     */
    private static String getUrl(com.alibaba.fastjson.JSONObject params) {
        Object urlObject = params.get("url");
        if (urlObject == null) {
            return null;
        }
        if (urlObject instanceof String) {
            return urlObject.toString();
        }
        if (urlObject instanceof com.alibaba.fastjson.JSONObject) {
            com.alibaba.fastjson.JSONObject urlm = ((com.alibaba.fastjson.JSONObject) urlObject);
            String url;
            if (AppConfig.isDaily()) {
                url = urlm.getString("daily");
            } else if (AppConfig.isPrepare()) {
                url = urlm.getString("prepare");
            } else {
                url = urlm.getString("online");
            }
            return url;
        }
        return null;
    }

    /**
     * Malformed JSON is logged and replaced by an empty object, which has no url and so ends in
     * URL_ERROR.
     */
    private com.alibaba.fastjson.JSONObject toJsonObject(String value) {
        try {
            return JSON.parseObject(value);
        } catch (JSONException e) {
            e.printStackTrace();
            return new com.alibaba.fastjson.JSONObject();
        }
    }

    /**
     * Does nothing when no activity is on top. Login runs on that activity's UI thread; only a
     * successful login continues to refreshServerStatus, and a failed one is ignored.
     */
    public static void reLogin(final String url) {

        Activity topActivity = ActivityStack.getTopActivity();
        if (topActivity != null) {
            topActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LoginManager.doLogin(null, new CnLoginCallback<String>() {
                        @Override
                        public void onSuccess(String s) {
                            refreshServerStatus(url);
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
     * Re-sends the warehouse and labour setup requests on a single worker thread, wrapped in the
     * top Weex activity's loading progress. Each request is skipped when the path that triggered
     * re-login is that same endpoint, so the failing call is not repeated here.
     */
    private static void refreshServerStatus(final String path) {
        OneApp.instance().runOnSingleWorkThread(new Runnable() {
            @Override
            public void run() {

                OneApp.instance().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Activity topActivitySafely = LifeCricleHelper.currentActivity();
                        if (topActivitySafely != null && topActivitySafely instanceof BaseWeexActivity) {
                            BaseWeexActivity weexActivity = (BaseWeexActivity) topActivitySafely;
                            weexActivity.showLoadingProgress();
                        }
                    }
                });
                // The finally block makes the labour requests and the progress dismissal run even
                // if the warehouse request throws.
                try {
                    if (!path.contains("api/rf/warehouse/changeWarehouse")) {
                        ChangeWarehouseRequest apiRequest = new ChangeWarehouseRequest(LoginHelper.getWhId());
                        WHttpHelper.post(apiRequest, null);
                    }
                } finally {
                    if (!path.contains("api/labour/refreshNumber")) {
                        LMSUserNoRequest request = new LMSUserNoRequest();
                        WHttpHelper.post(request, null);
                    }

                    if (!path.contains("api/labour/beginwork")) {
                        LMSWorkLabourRequest request = new LMSWorkLabourRequest();
                        WHttpHelper.post(request, null);
                    }

                    OneApp.instance().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Activity topActivitySafely = LifeCricleHelper.currentActivity();
                            if (topActivitySafely != null && topActivitySafely instanceof BaseWeexActivity) {
                                BaseWeexActivity weexActivity = (BaseWeexActivity) topActivitySafely;
                                weexActivity.dismissLoadingProgress();
                            }
                        }
                    });


                }
            }
        });
    }

    /**
     * Log text of headers as key:value, entries after a fixed prefix. A null map leaves only the
     * prefix.
     */
    private StringBuffer generateJson(Map<String, String> headerMap) {
        StringBuffer stringBuilder = new StringBuffer("header的值:");
        if (headerMap != null) {
            for (Map.Entry<String, String> entry : headerMap.entrySet()) {
                stringBuilder.append(entry.getKey() + ":" + entry.getValue() + ",");
            }
        }

        return stringBuilder;
    }

    /**
     * Log text of request params, leaving out idempotentKey, fe_uuid and context.
     */
    private StringBuffer generateBody(com.alibaba.fastjson.JSONObject params) {
        StringBuffer stringBuilder = new StringBuffer("入参:");
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                if (!"idempotentKey".equals(entry.getKey()) && !"fe_uuid".equals(entry.getKey()) && !"context".equals(entry.getKey())) {
                    stringBuilder.append(entry.getKey() + ":" + entry.getValue() + ",");
                }
            }
        }
        return stringBuilder;
    }

    private synchronized void sendCostTime(String url, String code) {

    }

    private void sendErrorInterface(String url, String timestamp, String eagleeye_traceId, StringBuffer abstract_err_header, String abstract_err_body, long cost) {
    }
}
