/*
 * Routes three H5 bridge actions. writeLog parses its params with fastjson and hands the object to
 * EventUploadMoudle. postMessage and onMessage are reported as handled and do nothing here.
 */
package com.milavan.common.h5.module;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.base.network.request.EventUploadMoudle;
import com.taobao.weex.annotation.JSMethod;

/**
 * 事件回调模块
 */

public class EventModule extends WVApiPlugin {
    private static final String ACTION_POSTMESSAGE = "postMessage";
    private static final String ACTION_ONMESSAGE = "onMessage";
    private static final String ACTION_WRITE_LOG = "writeLog";


    @Override
    public boolean execute(String action, String params, WVCallBackContext callbackContext) {
        if (ACTION_POSTMESSAGE.equals(action)) {
            postMessage(params);
            return true;
        } else if (ACTION_ONMESSAGE.equals(action)) {
            onMessage(params,callbackContext);
            return true;
        }else if(ACTION_WRITE_LOG.equals(action)){
            writeLog(params);
            return true;
        }
        // Unknown actions are reported to WindVane as not handled.
        return false;
    }
    @JSMethod
    public void writeLog(String jsonParams){
        // params must be a JSON object string for fastjson to return a JSONObject.
        JSONObject object = JSON.parseObject(jsonParams);
        EventUploadMoudle.writeWxEvent(object);
        return;
    }

    @JSMethod
    public void onMessage(String jsonParams, WVCallBackContext callbackContext) {

    }

    public void postMessage(String jsonParams) {
    }

}
