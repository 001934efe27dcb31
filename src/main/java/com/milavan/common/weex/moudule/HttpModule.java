/*
 * Runs REST calls for Weex scripts off the UI thread and returns each WResponse through the
 * script's callback. get, post, put and delete store the callback in the request JSON and pass
 * that JSON to SimpleAsynModel, with the HTTP method as the message type. The static HttpTask
 * resolves the URL, fills path placeholders and calls WHttpHelper. The hooks onLoading,
 * beforeHandlerMessage and onHandlerResult show a Loading dialog, dismiss it, and invoke the
 * stored callback. They share the dialog field, which is only read and written on the UI thread.
 */
package com.milavan.common.weex.moudule;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.base.init.task.AppEnvInit;
import com.milavan.base.network.WError;
import com.milavan.base.network.WHttpHelper;
import com.milavan.base.network.WHttpSetting;
import com.milavan.base.network.WResponse;
import com.milavan.base.user.WorkLabour;
import com.milavan.common.utils.ToastUtil;
import com.milavan.common.weex.util.FileHelper;
import com.milavan.one.common.oneapp.OneApp;
import com.milavan.one.common.oneapp.ui.weex.WeexContainerActivity;
import com.milavan.one.common.ui.Loading;
import com.milavan.umbra.common.bridge.SimpleAsynModel;
import com.milavan.umbra.common.bridge.pool.PoolTypeEnum;
import com.taobao.pandora.lego.UriProxy;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * weex 中使用 rest 接口的功能
 * 后端返回值是 WResponse
 */
public class HttpModule extends WxUmbraModule {

    private static int count = 0;
    private volatile Dialog dialog;

    @JSMethod
    public void post(JSONObject data, JSCallback callback) {
        // The callback travels inside the request JSON under the "callback" key so onHandlerResult
        // can find it; a script field with that name is overwritten.
        if (callback != null) {
            data.put("callback", callback);
        }
        // post is the only method that guards the dispatch. A scheduling failure is written to the
        // file log, and the script's callback is not called.
        try {
            SimpleAsynModel.doTask(WHttpHelper.POST, this, data, PoolTypeEnum.POOL_PREFIX_NET, new HttpTask());
        } catch (Exception e) {
            FileHelper.writeToLog(e.getMessage());
        }

    }

    @JSMethod
    public void delete(JSONObject data, JSCallback callback) {
        if (callback != null) {
            data.put("callback", callback);
        }
        SimpleAsynModel.doTask(WHttpHelper.DELETE, this, data, PoolTypeEnum.POOL_PREFIX_NET, new HttpTask());
    }

    @JSMethod
    public void put(JSONObject data, JSCallback callback) {
        if (callback != null) {
            data.put("callback", callback);
        }
        SimpleAsynModel.doTask(WHttpHelper.PUT, this, data, PoolTypeEnum.POOL_PREFIX_NET, new HttpTask());
    }

    @JSMethod
    public void get(JSONObject data, JSCallback callback) {
        if (callback != null) {
            data.put("callback", callback);
        }
        SimpleAsynModel.doTask(WHttpHelper.GET, this, data, PoolTypeEnum.POOL_PREFIX_NET, new HttpTask());
    }

    /**
     * Static, so it holds no reference to the module; everything it needs arrives in the payload.
     */
    private static class HttpTask implements SimpleAsynModel.ISimpleTask<JSONObject, WResponse> {

        public HttpTask() {
        }

        @Override
        public WResponse onExecute(int messageType, JSONObject payload) throws Throwable {
            // messageType is the WHttpHelper method constant chosen by the calling module method;
            // it decides between the query-string path and the restRequest path.
            return restRequest(payload, messageType);
        }

        /**
         * Fills {key} placeholders from path, then appends data as a query string with the
         * trailing "&" removed. For example, "/a/{id}" with path {id:5} and data {x:1,y:2} gives
         * "/a/5?x=1&y=2". Query keys and values are URL-encoded.
         */
        private WResponse get(String url, JSONObject payload) {
            JSONObject path = payload.getJSONObject("path");
            if (path != null) {
                Set<String> keys = path.keySet();
                for (String key : keys) {
                    url = url.replace("{" + key + "}", path.getString(key));
                }
            }

            JSONObject data = payload.getJSONObject("data");
            if (data != null && data.keySet().size() > 0) {
                url = url + "?";
                Set<String> keys = data.keySet();
                for (String key : keys) {
                    url += (Uri.encode(key) + "=" + Uri.encode(data.getString(key))+ "&");
                }
                url = url.substring(0, url.length() - 1);
            }

            // The body is parsed as generic JSON, and WHttpSetting.parse reads the request
            // settings from the whole payload.
            return WHttpHelper.get(url, JSON.class, WHttpSetting.parse(payload));
        }


        /**
         * When no URL resolves, returns a failed WResponse with code URL_ERROR instead of
         * throwing. This happens when "url" is missing, is neither a String nor a JSONObject, or
         * lacks the key for the current environment.
         */
        private WResponse restRequest(JSONObject payload, int messageType) {
            String url = getUrl(payload);
            // url参数为空时，给出明确的Toast提示
            if (TextUtils.isEmpty(url)) {
                ToastUtil.showLong("Url is Empty");
                WResponse errorResponse = new WResponse();
                errorResponse.success = false;
                errorResponse.error = new WError();
                errorResponse.error.code = "URL_ERROR";
                errorResponse.error.message = "Url is Empty";
                return errorResponse;
            }
            JSONObject path = payload.getJSONObject("path");
            if (path != null) {
                Set<String> keys = path.keySet();
                for (String key : keys) {
                    url = url.replace("{" + key + "}", path.getString(key));
                }
            }

            JSONObject data = payload.getJSONObject("data");

            if(!TextUtils.isEmpty(url) && url.contains("/labour/")) {
            }
            // Requests to the labour checknumber or beginwork endpoints also store employeeNumber
            // and workType from data in the WorkLabour singleton. This happens before the request
            // is sent, so the values are kept even if the call fails.
            if(!TextUtils.isEmpty(url) && (url.contains("/labour/checknumber") ||  url.contains("/labour/beginwork"))) {
                JSONObject temp = (JSONObject)payload.get("data");
                if(temp!=null) {
                    String employeeNumber = temp.getString("employeeNumber");
                    String workType = temp.getString("workType");
                    WorkLabour.getInstance().setWorkType(workType);
                    WorkLabour.getInstance().setEmployeeNumber(employeeNumber);
                }
            }

            // POST, PUT and DELETE all go through WHttpHelper.restRequest with data and
            // messageType; only GET encodes data into the URL.
            if (messageType != WHttpHelper.GET) {
                return post(payload, url, messageType, data);
            } else {
                return get(url, payload);
            }
        }

        /**
         * extHeaders entries with an empty key or value are skipped. map stays null when
         * extHeaders is absent.
         */
        private WResponse post(JSONObject payload, String url, int messageType, JSONObject data) {
            Map<String, String> map = null;
            JSONObject extHeaders = payload.getJSONObject("extHeaders");
            if (extHeaders != null) {
                map = new HashMap<>();
                Set<String> keySet = extHeaders.keySet();
                for (String key : keySet) {
                    String value = extHeaders.getString(key);
                    if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
                        continue;
                    }
                    map.put(key, value);
                }
            }
            String apiV = payload.getString("apiV");
            return WHttpHelper.restRequest(apiV, url, data, map, JSON.class, messageType, WHttpSetting.parse(payload));
        }

    }

    @Override
    public void onLoading(final JSONObject params, int messageType) {
        // Any loading value other than the exact string "hide", including a missing one, shows the
        // blocking dialog.
        if (!"hide".equals(params.get("loading"))) {
            if (messageType != WHttpHelper.GET) {
                String apiV = params.getString("apiV");
                showDailoag(apiV);
            } else {
                String url = getUrl(params);
                showDailoag(url);
            }
        }
    }


    @Override
    public void onHandlerResult(JSONObject params, int messageType, final WResponse result) {
        // The whole WResponse is handed to the script's callback unchanged, after the base class
        // has handled it.
        super.onHandlerResult(params, messageType, result);
        JSCallback callback = (JSCallback) params.get("callback");
        if (callback != null) {
            callback.invoke(result);
        }
    }

    @Override
    public void beforeHandlerMessage(JSONObject params, int messageType) {
        super.beforeHandlerMessage(params, messageType);
        dismissDialog();
    }

    /**
     * The url may be a plain string or an object keyed by environment. For example,
     * {"daily":a,"prepare":b,"online":c} yields b in the prepare environment, and daily wins if
     * both checks pass. Any other type gives null.
     */
    private static String getUrl(JSONObject payload) {
        Object obj = payload.get("url");
        if (obj == null){
            return null;
        }
        if (obj instanceof String) {
            return obj.toString();
        } else if (obj instanceof JSONObject) {
            JSONObject urls =  (JSONObject)obj;
            if(AppEnvInit.isDaily()) {
                return urls.getString("daily");
            } else if(AppEnvInit.isPrepare()) {
                return urls.getString("prepare");
            } else {
                return urls.getString("online");
            }
        } else {
            return null;
        }
    }

    /**
     * synchronized only covers posting the runnable; the dialog is read and cleared on the UI
     * thread. The finally block clears the listener and the reference even if dismiss throws, so
     * the next showDailoag starts from null.
     */
    private synchronized void dismissDialog() {
        OneApp.instance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (HttpModule.this.dialog != null) {
                        HttpModule.this.dialog.dismiss();
                    }
                } finally {
                    if (HttpModule.this.dialog != null) {
                        HttpModule.this.dialog.setOnDismissListener(null);
                        HttpModule.this.dialog = null;
                    }
                }
            }
        });
    }

    private synchronized void showDailoag(final String url) {
        OneApp.instance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A dialog still showing from an earlier request is replaced, so overlapping
                // requests share one dialog, and the first result to arrive dismisses it.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    dialog = null;
                }
                if (mWXSDKInstance == null || mWXSDKInstance.getContext() == null) {
                    return;
                }
                dialog = new Loading(mWXSDKInstance.getContext(), 0);
                // The dialog cannot be cancelled by Back or by an outside touch, so it stays until
                // dismissDialog runs.
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }
        });
    }


    /**
     * Fires the global event "dissmiss_dialog" with apiV on the current Weex container's instance,
     * when there is one.
     */
    private void dismissCallback(String apiV) {
        Activity activity = AppEnvInit.getCurrentActivity();
        if (activity != null && activity instanceof WeexContainerActivity) {
            WXSDKInstance instance = ((WeexContainerActivity) activity).getWeexInstance();
            if (instance != null) {
                Map<String, Object> map = new HashMap<>() ;
                map.put("apiV", apiV) ;
                instance.fireGlobalEventCallback("dissmiss_dialog", map);
            }
        }
    }

    @JSMethod
    public void open(String url) {
        if(AppEnvInit.getCurrentActivity() != null) {
            UriProxy.openUri(AppEnvInit.getCurrentActivity(), url);
        }
    }
}
