/*
 * Bridges Weex scripts to app-wide messaging and logging. postMessage posts a WeexEvent to the
 * default EventBus. onMessage hands a callback to the current activity, but only when that
 * activity is a WeexActivity. writeLog and nsLog pass their arguments straight to
 * EventUploadMoudle.
 */
package com.milavan.common.weex.moudule;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.milavan.base.init.task.AppEnvInit;
import com.milavan.base.network.request.EventUploadMoudle;
import com.milavan.common.weex.WeexActivity;
import com.milavan.common.weex.WeexEvent;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class EventModule extends WXModule {

    /**
     * postMessage
     * 发布消息
     *
     * @param data data: {
     *             key,              // 可选，相当于Tag，例如调起通讯录时，key为XXXXX
     *             message,          // 必传
     *             }
     */
    @JSMethod
    public void postMessage(Map<String, String> data) {
        // A missing key or message is passed as null. Whether anything receives the event depends
        // on which objects are subscribed to WeexEvent.
        EventBus.getDefault().post(new WeexEvent(data.get("key"), data.get("message")));
    }

    /**
     * onMessage
     * 监听消息，如果监听的是callback，后端会copy这个callback，一旦执行回调就会全程持有这个callback的生命周期
     *
     * @param key      可选，监听某个key值的消息，key更像是一个eventName，标记消息的唯一性
     * @param callback 可选，回调，获取写结果，回调一直生效，用户如果进行了移除会有响应的接口移除
     */
    @JSMethod
    public void onMessage(String key, JSCallback callback) {
        if (AppEnvInit.getCurrentActivity() != null ) {
            Activity activity = AppEnvInit.getCurrentActivity();
            // The activity keeps the callback, so a listener registered while a non-Weex activity
            // is in front is dropped without any reply.
            if (activity instanceof WeexActivity) {
                ((WeexActivity) activity).addEvent(key, callback);
            }
        }
    }

    /**
     * 采集老Weex新打点
     */
    @JSMethod
    public void writeLog(JSONObject params) {
        EventUploadMoudle.writeWxEvent(params);
    }

    /**
     * 采集老ns api的打点
     * @param params
     */
    @JSMethod
    public static void nsLog(String params,String event){
        EventUploadMoudle.writeUtEvent(params,event);
    }

}
