/*
 * Base Weex module that registers itself with UmbraManager when constructed, exposes the returned
 * key through getUmbraKey, and unregisters it when the activity is destroyed. Every listener hook
 * is a no-op, so subclasses override only what they need.
 */
package com.milavan.common.weex.moudule;

import com.alibaba.fastjson.JSONObject;
import com.milavan.base.network.WResponse;
import com.milavan.umbra.common.bridge.helper.UmbraManager;
import com.milavan.umbra.common.bridge.listener.IUmbraListener;
import com.milavan.umbra.common.bridge.pool.AsynEventException;
import com.taobao.weex.common.WXModule;

/**
 * Function :自带keyValue模块,非必须要实现此类
 */
public abstract class WxUmbraModule extends WXModule implements IUmbraListener<JSONObject,WResponse> {

    /**
     * Runs during construction, before any subclass constructor body; the key stays registered
     * until onActivityDestroy.
     */
    private String mWxUmbraKey = UmbraManager.register(this);

    public WxUmbraModule() {}

    @Override
    public void onActivityDestroy() {
        UmbraManager.unRegister(mWxUmbraKey);
        super.onActivityDestroy();
    }


    @Override
    public String getUmbraKey(){
        return  mWxUmbraKey;
    }


    @Override
    public void onError(JSONObject param, int requestCode, String apiCode, AsynEventException throwable) { }

    @Override
    public void onHandlerResult(JSONObject param, int requestCode, WResponse response) {}

    @Override
    public void onLoading(JSONObject param, int requestCode) {

    }

    @Override
    public void beforeHandlerMessage(JSONObject param, int requestCode) {}
}
