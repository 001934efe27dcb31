/*
 * Lets a Weex script send a barcode payload to the app as a broadcast, and register a callback for
 * later messages. Send_Message puts param in the "BarCode" extra of an intent limited to this
 * app's package, then answers "MessageGet" straight away. Each instance registers with the default
 * EventBus in its constructor and unregisters when the hosting activity is destroyed. onEvent
 * receives IbirdBody posts on the main thread.
 */
package com.milavan.common.weex.moudule;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.milavan.one.common.oneapp.OneApp;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class IBirdModule extends WXModule {

    private  JSCallback mCallback;
    public final String ONEAPP_ACTION = "com.milavan.oneapp.broadcast";
    public static class IbirdBody {
        public String code;
        public String data;
    }

    public IBirdModule() {
        EventBus.getDefault().register(this);
    }

    @JSMethod(uiThread = false)
    public void Send_Message(JSONObject param , JSCallback callback) {
        Intent intent = new Intent() ;
        intent.setAction(ONEAPP_ACTION);
        intent.setPackage(OneApp.instance().getPackageName());
        intent.putExtra("BarCode",param) ;
        OneApp.instance().sendBroadcast(intent);
        if (callback != null) {
            callback.invoke("MessageGet");
        }
    }

    @JSMethod(uiThread = false)
    public void registerACCSMessageHandler(String appKey, String appSecrect, JSCallback callback) {
        mCallback = callback;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(IbirdBody body) {
        if(mCallback != null) {

        }
    }

    @Override public void onActivityDestroy() {
        super.onActivityDestroy();
        EventBus.getDefault().unregister(this);
    }


}
