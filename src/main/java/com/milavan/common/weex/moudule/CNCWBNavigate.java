/*
 * Navigation bridge for Weex pages: opening pages by URL, closing the current page, and passing
 * data between pages. Forward navigation resolves URLs with Phoenix.navigation against the
 * activity that hosts this Weex instance. When that context is not an Activity, the calls return
 * without navigating. openURLWithParam can store a data string in SharedPreUtils under a page
 * name, and the target page reads it back with getPageParam using the same name, so the two calls
 * use that store as their channel.
 */
package com.milavan.common.weex.moudule;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.milavan.common.weex.agv.CNWXAGVResponse;
import com.milavan.common.weex.agv.CNWXPopParameter;
import com.milavan.common.weex.agv.SharedPreUtils;
import com.milavan.one.hybrid.h5.interceptor.H5Interceptor;
import com.milavan.phoenix.Phoenix;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * CNC-D工程导航页面
 */
public class CNCWBNavigate extends WXModule {


    /**
     * 回到首页
     */
    @JSMethod
    public void backToHome() {
        // Goes through the static ControlModule.back2Home, which opens the home URI on
        // AppEnvInit's current activity rather than on this instance's context.
        ControlModule.back2Home();
    }

    /**
     * 打开一个页面，通过URL打开，支持H5、Weex、原生页面
     * 此接口没返回值
     *
     * @param url
     * @param callback
     */
    @JSMethod
    public void openURL(String url, JSCallback callback) {
        // The callback parameter is not used here. Navigation starts only when the Weex context is
        // an Activity, and any exception is caught in this method.
        try {
            Activity weexActivity = null;
            if (mWXSDKInstance != null && mWXSDKInstance.getContext() instanceof Activity) {
                weexActivity = (Activity) mWXSDKInstance.getContext();
            }
            if (weexActivity != null) {
                Phoenix.navigation(weexActivity, url).start();
            }
        } catch (Exception e) {

        }
    }


    /**
     * 打开一个页面，带后面参数，通过URL打开，支持H5、Weex、原生页面
     * 此接口没返回值
     * {
     * "url": "mwms://com.milavan.mwms/incomingreceivegoodwx/" + encodeURIComponent(Data.weexurl),
     * "animated": "true",
     * "data": {
     * "inWH": res.whId,
     * "owner": res.taskCode,
     * "carInfoId": entity.carInfoId,
     * "supplierId": arrivalData.supplierId
     * }
     * }
     *
     * @param callback
     */
    @JSMethod
    public void openURLWithParam(JSONObject params, JSCallback callback) {
        // The result is filled on both success and failure and sent through getResponseMap. With
        // no hosting Activity the method returns early and the callback gets nothing.
        CNWXAGVResponse result = new CNWXAGVResponse<>();
        try {
            Activity weexActivity = null;
            if (mWXSDKInstance != null && mWXSDKInstance.getContext() instanceof Activity) {
                weexActivity = (Activity) mWXSDKInstance.getContext();
            }
            if (weexActivity == null) {
                return;
            }
            Intent intent = Phoenix.navigation(weexActivity, params.getString("url")).getIntent();
            // isReuse replaces the intent's flags with FLAG_ACTIVITY_CLEAR_TOP, so an existing
            // instance of the target is brought forward by closing the pages above it, and marks
            // the intent with the is_page_resused extra.
            if (params.containsKey("isReuse") && params.getBoolean("isReuse")) {
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("is_page_resused", true);
            }
            // Both keys are required. data is saved as a string under pagename before the target
            // starts, so the target can read it at once with getPageParam(pagename); it stays
            // until it is overwritten or removed.
            if (params.containsKey("data") && params.containsKey("pagename")) {
                SharedPreUtils.getInstance(weexActivity).saveStorage(params.getString("pagename"), params.getString("data"));
            }
            weexActivity.startActivity(intent);
            // The transition is suppressed only for the exact string "false", and only after
            // startActivity has been called.
            if (params.containsKey("animated") && "false".equals(params.getString("animated"))) {
                weexActivity.overridePendingTransition(0, 0);
            }
            // closeSelf finishes the calling page after the new one has started, so the new page
            // takes its place in the back stack.
            if (params.containsKey("closeSelf") && params.getBoolean("closeSelf")) {
                weexActivity.finish();
            }
            result.success = true;
        } catch (Exception e) {
            result.success = false;
            result.error = e.getMessage();
            result.message = e.getMessage();
            e.printStackTrace();
        }
        if (callback != null) {
            callback.invoke(CNWXAGVResponse.getResponseMap(result));
        }
    }

    /**
     * 关闭当前页面，返回上一页面
     */
    public void pop()  {
        if (mWXSDKInstance != null && mWXSDKInstance.getContext() != null) {
            if (mWXSDKInstance.getContext() instanceof Activity) {
                ((Activity) mWXSDKInstance.getContext()).finish();
            }
        }
    }

    /**
     * 关闭当前页面，返回上一页面，携带参数
     * {
     * "url": "/",
     * "data": "{"isSelectDockSource":false,"fromPage":"outgoingcompleted","inventoryTaskId":1,"currentStatus":1}",
     * "closeSelf": false,
     * "animated":'false'
     * }
     */
    @JSMethod
    public void popWithParams(CNWXPopParameter params) throws UnsupportedEncodingException {
        if (mWXSDKInstance != null && mWXSDKInstance.getContext() != null) {
            // Pops plainly whenever url is empty. Otherwise the url is decoded
            // and resolved through Phoenix.
            if (TextUtils.isEmpty(params.url)) {
                pop() ;
            } else {
                // The incoming url is URL-encoded and must be decoded before routing. UTF-8 is
                // always supported, so the declared exception does not occur in practice.
                String url = URLDecoder.decode(params.url, "UTF-8");
                H5Interceptor.setShouldIntercept(false);
                Intent intent = Phoenix.navigation(mWXSDKInstance.getContext(), url).getIntent();
                if (intent == null) {
                    return;
                }
                // A target that resolves to an h5 or weex authority under the cp scheme is not
                // relaunched. The current page is simply finished, and params.data is not
                // delivered.
                String scheme = intent.getData().getScheme();
                String authority = intent.getData().getAuthority();
                if ("cp".equals(scheme) && "h5".equals(authority)) {
                    pop();
                } else if ("cp".equals(scheme) && "weex".equals(authority)) {
                    pop();
                } else {
                    // Any other target is restarted with CLEAR_TOP, which closes the pages above
                    // an existing instance; params.data goes along as the "data" extra when it is
                    // non-empty.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    if (!TextUtils.isEmpty(params.data)) {
                        intent.putExtra("data", params.data);
                    }
                    mWXSDKInstance.getContext().startActivity(intent);
                }
            }
            if ("false".equals(params.animated)) {
                if (mWXSDKInstance.getContext() instanceof Activity) {
                    ((Activity) mWXSDKInstance.getContext()).overridePendingTransition(0,0);
                }
            }
        }
    }

    /**
     * 获取返回的页面参数
     */
    @JSMethod
    public void getPageParam(String key, JSCallback callback) {
        // Reads the value that openURLWithParam stored under this key; a missing key yields the
        // store's "" default. A stored JSON string that JsonUtil accepts reaches the script as a
        // parsed object.
        CNWXAGVResponse result = new CNWXAGVResponse<>();
        try {
            Activity weexActivity = null;
            if (mWXSDKInstance != null && mWXSDKInstance.getContext() instanceof Activity) {
                weexActivity = (Activity) mWXSDKInstance.getContext();
            }
            if (weexActivity == null) {
                return;
            }
            String param = SharedPreUtils.getInstance(weexActivity).getStringStorage(key);
            result.data = param;
            result.success = true;
        } catch (Exception e) {
            result.success = false;
            result.error = e.getMessage();
            result.message = e.getMessage();
            e.printStackTrace();
        }
        if (callback != null) {
            callback.invoke(CNWXAGVResponse.getResponseMap(result));
        }
    }
}
