/*
 * Lets Weex and H5 pages issue mtop requests through MtopHelper and hands the helper's result back
 * to the caller unchanged. The Weex path receives a typed parameter and answers through the
 * JSCallback. The H5 path parses the parameter from the event data and answers through the bridge
 * context. Both paths forward whatever object MtopHelper's callback receives.
 */
package com.milavan.one.hybrid.ali.common.module;

import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.milavan.one.hybrid.ali.common.HybridCallback;
import com.milavan.one.hybrid.ali.common.helper.MtopHelper;
import com.milavan.one.hybrid.annotation.CNCHybridModule;
import com.milavan.one.hybrid.common.base.BaseCNCHybridModule;
import com.milavan.one.hybrid.common.base.HybridResponse;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * mtop 请求
 */
@CNCHybridModule
public class CNCMtop extends BaseCNCHybridModule {

    private static final String ACTION_MTOP_REQUEST = "request";

    /**
     * mtop 请求
     */
    @JSMethod
    public void request(final MtopHelper.Param param,final JSCallback callback){
        try {
            // Only exceptions thrown while starting the request are caught here; whatever result
            // the helper produces goes to the callback untouched.
            MtopHelper.request(param, new HybridCallback() {
                @Override
                public void invoke(Object result) {
                    callback.invoke(result);
                }
            });
        } catch (Exception e) {
            // When such an exception occurs, the caller gets a failure response whose data is the
            // exception text.
            handleWeexException(e, callback, new HybridResponse<>(false, "Native-Exception",e.toString()));
        }

    }

    @Override
    public boolean onH5Event(final H5Event event,final H5BridgeContext bridgeContext) {
        MtopHelper.request(getObjFromH5Data(event, MtopHelper.Param.class), new HybridCallback() {
            @Override
            public void invoke(Object result) {
                sendResultToH5(bridgeContext, result);
            }
        });
        // Returns true without waiting for the result. Unlike the Weex path, this path has no
        // catch, so an exception from parsing or from the request is not handled here.
        return true;
    }

    @Override
    public List<String> geH5PluginActions() {
        List<String> actions = new ArrayList<>();
        // Registers request as the only H5 action name for this module.
        actions.add(ACTION_MTOP_REQUEST);
        return actions;
    }
}
