/*
 * Serves HTTP calls from web pages through a task pool. execute maps get, post, put and delete to
 * WHttpHelper action codes and hands the parsed payload, with the callback stored inside it, to
 * SimpleAsynModel together with an HttpTask. The task resolves the URL, fills path placeholders,
 * records labour details and makes a WHttpHelper call that returns a WResponse. onLoading shows a
 * loading dialog, beforeHandlerMessage dismisses it, and onHandlerResult sends the WResponse back
 * through the stored callback. The open action only launches a URL in the current activity.
 */
package com.milavan.common.h5.module;

import android.app.Dialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.milavan.base.init.task.AppEnvInit;
import com.milavan.base.network.WError;
import com.milavan.base.network.WHttpHelper;
import com.milavan.base.network.WHttpSetting;
import com.milavan.base.network.WResponse;
import com.milavan.base.user.WorkLabour;
import com.milavan.common.utils.ToastUtil;
import com.milavan.one.common.oneapp.OneApp;
import com.milavan.umbra.common.bridge.SimpleAsynModel;
import com.milavan.umbra.common.bridge.pool.PoolTypeEnum;
import com.taobao.pandora.lego.UriProxy;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpModule extends BaseModule {

    private static final String GET = "get";
    private static final String POST = "post";
    private static final String OPEN = "open";

    private static final String PUT = "put";

    private static final String DELETE = "delete";

    @Override
    public boolean execute(String action, String value, WVCallBackContext callBackContext) {
        System.out.println("--------------" + value.toString());
        // put, delete, get and post are queued and answered later. open runs at once; bad JSON
        // there is only logged, yet execute still returns true.
        if (POST.equals(action)) {
            post(value, callBackContext);
            return true;
        } else if (DELETE.equals(action)) {
            delete(value, callBackContext);
            return true;
        } else if (PUT.equals(action)) {
            put(value, callBackContext);
            return true;
        } else if (GET.equals(action)) {
            get(value, callBackContext);
            return true;
        } else if (OPEN.equals(action)) {
            try {
                JSONObject signatureObject = new JSONObject(value);
                open(signatureObject.getString("url"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return true;
        }
        return false;
    }

    /**
     * Does nothing when there is no current activity.
     */
    private void open(String url) {
        if (AppEnvInit.getCurrentActivity() != null) {
            UriProxy.openUri(AppEnvInit.getCurrentActivity(), url);
        }
    }

    /**
     * A parse failure or null result becomes an empty object. The callback is stored under
     * "callback" so the pool hooks can reply later, which means a page field with that name is
     * overwritten.
     */
    private com.alibaba.fastjson.JSONObject toJsonObject(String value, WVCallBackContext callBackContext) {
        com.alibaba.fastjson.JSONObject jsonObject = null;
        try {
            jsonObject = JSON.parseObject(value);
        } catch (com.alibaba.fastjson.JSONException e) {
            e.printStackTrace();
        }
        if (jsonObject == null) {
            jsonObject = new com.alibaba.fastjson.JSONObject();
        }
        if (callBackContext != null) {
            jsonObject.put("callback", callBackContext);
        }
        return jsonObject;
    }

    /**
     * The verbs differ only in the WHttpHelper action code; HttpTask uses that code to choose
     * between its get and post branches.
     */
    private void get(String value, WVCallBackContext callBackContext) {
        SimpleAsynModel.doTask(WHttpHelper.GET, HttpModule.this, toJsonObject(value, callBackContext),
                PoolTypeEnum.POOL_PREFIX_NET,
                new HttpTask());
    }

    private void put(String value, WVCallBackContext callBackContext) {
        SimpleAsynModel.doTask(WHttpHelper.PUT, HttpModule.this, toJsonObject(value, callBackContext),
                PoolTypeEnum.POOL_PREFIX_NET,
                new HttpTask());
    }

    private void delete(String value, WVCallBackContext callBackContext) {
        SimpleAsynModel.doTask(WHttpHelper.DELETE, HttpModule.this, toJsonObject(value, callBackContext),
                PoolTypeEnum.POOL_PREFIX_NET,
                new HttpTask());
    }

    private void post(String value, WVCallBackContext callBackContext) {
        SimpleAsynModel.doTask(WHttpHelper.POST, HttpModule.this, toJsonObject(value, callBackContext),
                PoolTypeEnum.POOL_PREFIX_NET,
                new HttpTask());
    }


    /**
     * Static, so it keeps no reference to the module; everything it needs travels in the payload.
     */
    private static class HttpTask implements SimpleAsynModel.ISimpleTask<com.alibaba.fastjson.JSONObject, WResponse> {

        @Override
        public WResponse onExecute(int action, com.alibaba.fastjson.JSONObject value) {
            // Returns the WResponse produced by the WHttpHelper call as the task result.
            return restRequest(value, action);
        }

        /**
         * Fills placeholders again, then appends percent-encoded query pairs and removes the
         * trailing '&'. A missing value is sent as the text "null", because String.valueOf turns
         * null into that string.
         */
        private WResponse get(String url, com.alibaba.fastjson.JSONObject payload) {

            com.alibaba.fastjson.JSONObject paths = payload.getJSONObject("path");
            if (paths != null) {
                for (String s : paths.keySet()) {
                    url = url.replace("{" + s + "}", paths.getString(s));
                }
            }
            com.alibaba.fastjson.JSONObject httpParams = payload.getJSONObject("data");
            if (httpParams != null && httpParams.keySet().size() > 0) {
                url = url + "?";
                for (String key : httpParams.keySet()) {
                    url += Uri.encode(key) + "=" + Uri.encode(String.valueOf(httpParams.getString(key))) + "&";
                }

                url = url.substring(0, url.length() - 1);
            }

            // WHttpSetting.parse reads request settings from the whole payload.
            return WHttpHelper.get(url, JSON.class, WHttpSetting.parse(payload));
        }

        private WResponse restRequest(com.alibaba.fastjson.JSONObject payload, int action) {
            String url = getUrl(payload);
            // An empty URL shows a toast and returns URL_ERROR without a request.
            if (TextUtils.isEmpty(url)) {
                ToastUtil.showLong("Url is Empty");
                final WResponse data = new WResponse();
                data.success = false;
                data.error = new WError();
                data.error.code = "URL_ERROR";
                data.error.message = "Url is Empty";
                return data;
            }
            com.alibaba.fastjson.JSONObject paths = payload.getJSONObject("path");
            if (paths != null) {
                for (String s : paths.keySet()) {
                    url = url.replace("{" + s + "}", paths.getString(s));
                }
            }
            if (!TextUtils.isEmpty(url)) {

                if (url.contains("/labour/")) {
                }

            }

            // For checknumber and beginwork calls, employeeNumber and workType from "data" are
            // saved in the WorkLabour singleton before the request, so they are kept even if the
            // request then fails.
            if (!TextUtils.isEmpty(url)) {
                if (url.contains("/labour/checknumber") || url.contains("/labour/beginwork")) {
                    com.alibaba.fastjson.JSONObject params = (com.alibaba.fastjson.JSONObject) payload.get("data");
                    if (params != null) {
                        String employeeNumber = params.getString("employeeNumber");
                        String workType = params.getString("workType");
                        WorkLabour.getInstance().setWorkType(workType);
                        WorkLabour.getInstance().setEmployeeNumber(employeeNumber);
                    }
                }
            }

            com.alibaba.fastjson.JSONObject httpParams = payload.getJSONObject("data");

            // Every non-GET action, including put and delete, goes through the same restRequest
            // call with its action code.
            if (action != WHttpHelper.GET) {
                return post(payload, url, action, httpParams);
            } else {
                return get(url, payload);
            }
        }

        private WResponse post(com.alibaba.fastjson.JSONObject payload, String url, int action,
                               com.alibaba.fastjson.JSONObject httpParams) {

            // Headers come from "extHeaders" here, not "header" as in Http3Module, and entries
            // with an empty key or value are skipped. apiV is passed as its own argument.
            com.alibaba.fastjson.JSONObject header = payload.getJSONObject("extHeaders");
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
            return WHttpHelper.restRequest(payload.getString("apiV"), url, httpParams, headerMap, JSON.class,
                    action, WHttpSetting.parse(payload));
        }
    }

    /**
     * Same lookup as Http3Module.getUrl, but the environment flags come from AppEnvInit.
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
            if (AppEnvInit.isDaily()) {
                url = urlm.getString("daily");
            } else if (AppEnvInit.isPrepare()) {
                url = urlm.getString("prepare");
            } else {
                url = urlm.getString("online");
            }
            return url;
        }
        return null;
    }

    @Override
    public void onLoading(com.alibaba.fastjson.JSONObject payload, int action) {

        // Setting loading to "hide" suppresses the dialog; any other value, or none, shows it.
        Object load = payload.get("loading");
        if ("hide".equals(load)) {
            return;
        }

        if (action != WHttpHelper.GET) {
            showDailoag(payload.getString("apiV"));
        } else {
            showDailoag(getUrl(payload));
        }
    }

    /**
     * Current loading dialog. It is read and written only inside UI-thread runnables, which keeps
     * show and dismiss in order.
     */
    private Dialog dialog;

    /**
     * Clears the field in finally, so a failed dismiss still leaves no stale dialog.
     */
    private void dismissDialog() {
        OneApp.instance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                } catch (Exception e) {
                } finally {
                    dialog = null;
                }
            }
        });
    }

    private void showDailoag(String url) {
        OneApp.instance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Any dialog still open is dismissed before a new one is made, so at most one
                    // stays referenced. Nothing is shown when mContext is null, and errors are
                    // swallowed.
                    if (dialog != null) {
                        dialog.dismiss();
                    }

                    if (mContext != null) {
                        dialog = new com.milavan.one.common.ui.Loading(mContext, 0);
                        dialog.show();
                        dialog.setCancelable(true);
                        dialog.setCanceledOnTouchOutside(true);
                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {

                            }
                        });
                    }

                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * The WResponse goes back through success() for both outcomes; the page tells them apart by
     * its success field.
     */
    @Override
    public void onHandlerResult(com.alibaba.fastjson.JSONObject payload, int action, WResponse data) {
        super.onHandlerResult(payload, action, data);
        WVCallBackContext callBackContext = (WVCallBackContext) payload.get("callback");
        if (callBackContext != null) {
            callBackContext.success(JSON.toJSONString(data));
        }
    }

    /**
     * Dismisses the dialog shown by onLoading before the result is handled.
     */
    @Override
    public void beforeHandlerMessage(com.alibaba.fastjson.JSONObject payload, int action) {
        super.beforeHandlerMessage(payload, action);
        dismissDialog();
    }
}
