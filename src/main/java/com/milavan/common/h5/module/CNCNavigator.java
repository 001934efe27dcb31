/*
 * Handles page-driven navigation. pop finishes the hosting activity. The openURL variants turn a
 * URL into an intent through Phoenix routing and start it for a result from the activity on top of
 * ActivityStack. openNewWebView starts NormalWebviewActivity directly. When the top activity is a
 * WVWebviewActivity, the openURL variants first store the page callback on it through
 * setNavigatorJSCallback. Routed URLs also carry themselves as the __nm_key query parameter.
 */
package com.milavan.common.h5.module;

import android.app.Activity;
import android.content.Intent;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;

import com.milavan.android.log.CNLog;
import com.milavan.common.h5.windvane.NormalWebviewActivity;
import com.milavan.common.h5.windvane.WVWebviewActivity;
import com.milavan.phoenix.Phoenix;
import com.milavan.umbra.activity.ActivityStack;
import com.milavan.umbra.activity.UmbraActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class CNCNavigator extends WVApiPlugin {
    private final static String TAG = CNCNavigator.class.getName();

    private static final String POP = "pop";
    private static final String OPENURL = "openURL";
    private static final String OPENURLWITHJSON = "openURLWithJson";
    private static final String OPENNEWWEBVIEW = "openNewWebView";
    private static final String OPENURLWITHCALLBACK = "openURLWithCallback";

    @Override
    public boolean execute(String action, String params, WVCallBackContext callbackContext) {
        if (POP.equals(action)) {
            finish();
            return true;
        }

        if (OPENURLWITHJSON.equals(action)) {
            try {
                JSONObject paramsJson = new JSONObject(params);
                final String url = paramsJson.getString("url");
                // An empty url makes the action unhandled without calling back; a missing url key
                // instead throws JSONException and reaches the error callback.
                if (TextUtils.isEmpty(url)) {
                    return false;
                }
                UmbraActivity activity = ActivityStack.getTopActivity();
//                Activity 转 WVWebviewActivity
                if (activity instanceof WVWebviewActivity) {
                    ((WVWebviewActivity) activity).setNavigatorJSCallback(callbackContext);
                }
                // The whole params object, not just url, is forwarded and ends up as the jsonModel
                // extra.
                openUrl(url,paramsJson);
            } catch (JSONException e) {
                e.printStackTrace();
                callbackContext.error();
            }
            return true;
        }

        if (OPENURL.equals(action)) {
            try {
                JSONObject paramsJson = new JSONObject(params);
                final String url = paramsJson.getString("url");
                if (TextUtils.isEmpty(url)) {
                    return false;
                }
                UmbraActivity activity = ActivityStack.getTopActivity();
//                Activity 转 WVWebviewActivity
                if (activity instanceof WVWebviewActivity) {
                    ((WVWebviewActivity) activity).setNavigatorJSCallback(callbackContext);
                }
                // Same path as openURLWithJson, but no payload is passed, so no jsonModel extra is
                // added.
                openUrl(url,null);
            } catch (JSONException e) {
                e.printStackTrace();
                callbackContext.error();
            }
            return true;
        }

        if (OPENURLWITHCALLBACK.equals(action)) {
            try {
                JSONObject paramsJson = new JSONObject(params);
                final String url = paramsJson.getString("url");
                UmbraActivity activity = ActivityStack.getTopActivity();
                // Unlike the two actions above, this one resolves the intent itself. It stores the
                // callback only once there is a top activity and a matching route, and has no
                // empty-url check. In both early returns the page is never answered.
                if (activity == null) {
                    return true;
                }
                // A null intent means the router produced no target for the url; that case is only
                // logged.
                Intent intent = Phoenix.navigation(activity, url).appendQueryParameter("__nm_key", url).getIntent();
                if (intent == null) {
                    CNLog.e(TAG,"url is not found:"+url);
                    return true;
                }
//                Activity 转 WVWebviewActivity
                if (activity instanceof WVWebviewActivity) {
                    ((WVWebviewActivity) activity).setNavigatorJSCallback(callbackContext);
                }
                activity.startActivityForResult(intent, WVWebviewActivity.REQ_CODE_COMMON);
            } catch (JSONException e) {
                e.printStackTrace();
                callbackContext.error();
            }
            return true;
        }


        if (OPENNEWWEBVIEW.equals(action)) {
            System.out.println("openNewWebView h5");
            try {
                JSONObject paramsJson = new JSONObject(params);
                final String url = paramsJson.getString("url");
                System.out.println("url1:" + url);
                UmbraActivity activity = ActivityStack.getTopActivity();
                if (activity == null) {
                    return true;
                }
                // This route skips the router: the raw url goes as an extra on an explicit
                // NormalWebviewActivity intent. It is started without a request code and without
                // storing the callback.
                Intent intent = new Intent(activity, NormalWebviewActivity.class);
                intent.putExtra("url", url);
                activity.startActivity(intent);
            } catch (JSONException e) {
                e.printStackTrace();
                callbackContext.error();
            }
            return true;
        }
        return false;
    }

    private void openUrl(String url, JSONObject jsonObject) {
        // The top of ActivityStack, not mContext, launches the screen, so REQ_CODE_COMMON results
        // return to whatever activity is on top at that moment.
        Activity activity = ActivityStack.getTopActivity();
        if(activity == null){
            return;
        }
        Intent intent = Phoenix.navigation(activity, url).appendQueryParameter("__nm_key", url).getIntent();
        if(intent == null){
            CNLog.e(TAG,"url is not found:"+url);
            return;
        }
        if(jsonObject != null){
            intent.putExtra("jsonModel",jsonObject.toString());
        }
        activity.startActivityForResult(intent,WVWebviewActivity.REQ_CODE_COMMON);
    }

    /**
     * Only an Activity context can be finished; any other context makes pop a no-op that still
     * returns true.
     */
    public void finish(){
        if(mContext instanceof Activity){
            ((Activity) mContext).finish();
        }
    }

}
