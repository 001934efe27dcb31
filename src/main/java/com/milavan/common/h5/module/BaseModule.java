/*
 * Abstract bridge plugin that registers each instance with UmbraManager in its constructor and
 * keeps the returned key. That key is handed back through getUmbraKey and passed to unRegister in
 * onDestroy. The four listener callbacks are empty, so subclasses override only the ones they
 * need.
 */
package com.milavan.common.h5.module;

import android.taobao.windvane.jsbridge.WVApiPlugin;

import com.alibaba.fastjson.JSONObject;
import com.milavan.base.network.WResponse;
import com.milavan.umbra.common.bridge.helper.UmbraManager;
import com.milavan.umbra.common.bridge.listener.IUmbraListener;
import com.milavan.umbra.common.bridge.pool.AsynEventException;

/**
 * 基础module
 * 1. 提供umbraKey
 * 2. 默认实现的回调
 */
public abstract class BaseModule extends WVApiPlugin implements IUmbraListener<JSONObject,WResponse> {

    private String mWxUmbraKey;

    public BaseModule(){
        mWxUmbraKey = UmbraManager.register(this);
    }

    @Override
    public void onDestroy() {
        // The key stored by the constructor is the only handle used here to remove this listener,
        // so the field must not be reassigned before this point.
        UmbraManager.unRegister(mWxUmbraKey);
        super.onDestroy();
    }

    @Override
    public void beforeHandlerMessage(JSONObject jsonObject, int i) {

    }

    @Override
    public void onHandlerResult(JSONObject jsonObject, int i, WResponse wResponse) {

    }

    @Override
    public void onError(JSONObject jsonObject, int i, String s, AsynEventException e) {

    }

    @Override
    public void onLoading(JSONObject jsonObject, int i) {

    }

    @Override
    public String getUmbraKey() {
        return mWxUmbraKey;
    }
}
