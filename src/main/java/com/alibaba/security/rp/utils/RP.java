/*
 * Bridges WindVane JavaScript calls into the SDK by mapping each supported action name to one
 * jsbridge API class. execute first makes sure RPSDK has a context. It then creates a fresh API
 * object for the matching action and passes it the plugin's context, web view, raw params string
 * and callback context, logging before and after. Returning true tells the caller the action was
 * handled, while unknown actions are logged and return false. Apart from the RPSDK context set on
 * first use, nothing is kept between calls.
 */
package com.alibaba.security.rp.utils;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.webview.IWVWebView;
import android.util.Log;

import com.alibaba.security.rp.RPSDK;
import com.alibaba.security.rp.jsbridge.CancelUploadApi;
import com.alibaba.security.rp.jsbridge.DeviceInfoApi;
import com.alibaba.security.rp.jsbridge.FinishApi;
import com.alibaba.security.rp.jsbridge.GetSdkInfoApi;
import com.alibaba.security.rp.jsbridge.LivenessApi;
import com.alibaba.security.rp.jsbridge.LivenessExApi;
import com.alibaba.security.rp.jsbridge.RpTraceApi;
import com.alibaba.security.rp.jsbridge.SetTitleApi;
import com.alibaba.security.rp.jsbridge.StartVerifyByNativeApi;
import com.alibaba.security.rp.jsbridge.TakePhotoApi;
import com.alibaba.security.rp.jsbridge.UploadPhotoApi;

public class RP extends WVApiPlugin {

    private static final String TAG = "RP";


    /**
     * params is handed on as the raw string and is never parsed in this method.
     */
    @Override
    public boolean execute(String action, String params, WVCallBackContext callBackContext) {
        // Read once into a local, so every branch passes the same web view reference.
        final IWVWebView mWebView = this.mWebView;
        // Set when no SDK context exists yet, using the application context so the SDK does not
        // hold on to the hosting activity.
        if (RPSDK.getContext() == null) {
            RPSDK.setContext(mContext.getApplicationContext());
        }
        Log.i(TAG, "RP method: " + action + " start");
        // Each comparison starts from the literal, so a null action matches nothing and reaches
        // the unsupported branch without throwing.
        if ("takePhoto".equals(action)) {
            // 拍摄照片组件
            TakePhotoApi takePhotoApi = new TakePhotoApi();
            takePhotoApi.executeApi(mContext, mWebView, params, callBackContext);
            // The end line is logged as soon as executeApi returns.
            Log.i(TAG, "RP method:" + action + " end");

            // true is returned whatever the API object does with the callback.
            return true;
        } else if ("livenessEx".equals(action)) {
            // 人脸识别组件（扩展）
            LivenessExApi livenessExApi = new LivenessExApi();
            livenessExApi.executeApi(mContext, mWebView, params, callBackContext);
            Log.i(TAG, "RP method:" + action + " end");

            return true;
        } else if ("liveness".equals(action)) {
            // 人脸识别组件
            LivenessApi livenessApi = new LivenessApi();
            livenessApi.executeApi(mContext, mWebView, params, callBackContext);
            Log.i(TAG, "RP method:" + action + " end");

            return true;
        } else if ("deviceInfo".equals(action)) {
            // 设备信息采集组件
            DeviceInfoApi deviceInfoApi = new DeviceInfoApi();
            deviceInfoApi.executeApi(mContext, mWebView, params, callBackContext);
            Log.i(TAG, "RP method:" + action + " end");

            return true;
        } else if ("finish".equals(action)) {
            // 认证流程结束组件
            FinishApi finishApi = new FinishApi();
            finishApi.executeApi(mContext, mWebView, params, callBackContext);
            Log.i(TAG, "RP method:" + action + " end");

            return true;
        } else if ("uploadPhoto".equals(action)) {
            // 照片上传组件
            UploadPhotoApi uploadPhotoApi = new UploadPhotoApi();
            uploadPhotoApi.executeApi(mContext, mWebView, params, callBackContext);
            Log.i(TAG, "RP method:" + action + " end");

            return true;
        } else if ("setTitle".equals(action)) {
            // 设置标题组件
            SetTitleApi setTitleApi = new SetTitleApi();
            setTitleApi.executeApi(mContext, mWebView, params, callBackContext);
            Log.i(TAG, "RP method:" + action + " end");

            return true;
        } else if ("cancelUpload".equals(action)) {
            // 取消上传照片组件
            CancelUploadApi cancelUploadApi = new CancelUploadApi();
            cancelUploadApi.executeApi(mContext, mWebView, params, callBackContext);
            Log.i(TAG, "RP method:" + action + " end");

            return true;
        } else if ("rpTrace".equals(action)) {
            // 打点上报组件
            RpTraceApi rpTraceApi = new RpTraceApi();
            rpTraceApi.executeApi(mContext, mWebView, params, callBackContext);
            Log.i(TAG, "RP method:" + action + " end");

            return true;
        } else if ("option".equals(action)) {
            // 选项组件
            GetSdkInfoApi getSdkInfoApi = new GetSdkInfoApi();
            getSdkInfoApi.executeApi(mContext, mWebView, params, callBackContext);
            Log.i(TAG, "RP method:" + action + " end");

            return true;
        } else if ("startVerifyByNative".equals(action)) {
            // 原生开启验证组件
            StartVerifyByNativeApi startVerifyByNativeApi = new StartVerifyByNativeApi();
            // Like every other branch, this one differs only in the API class it creates.
            startVerifyByNativeApi.executeApi(mContext, mWebView, params, callBackContext);
            Log.i(TAG, "RP method:" + action + " end");

            return true;
        } else {
            // Unmatched actions, including a null one, are logged here.
            Log.i(TAG, "not support action:" + action);
            // false signals to the caller that no API handled the action.
            return false;
        }
    }
}
