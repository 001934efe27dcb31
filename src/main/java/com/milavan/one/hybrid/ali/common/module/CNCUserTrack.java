/*
 * Lets Weex and H5 pages send a control hit to the UT default tracker, built from a UTModel that
 * holds a page name, an action name and properties. Both paths build the hit through toSendMap and
 * reply with a success response once send returns. The Weex path turns an exception into a failure
 * response, and the H5 path rejects a null model with error code 1004.
 */
package com.milavan.one.hybrid.ali.common.module;

import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.milavan.one.hybrid.annotation.CNCHybridModule;
import com.milavan.one.hybrid.common.base.BaseCNCHybridModule;
import com.milavan.one.hybrid.common.base.HybridResponse;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 低速报上报
 */
@CNCHybridModule
public class CNCUserTrack extends BaseCNCHybridModule {

    public static final String ACTION_HIT = "hit";

    @JSMethod
    public void hit(UTModel model, final JSCallback callback){
        try {
            UTAnalytics.getInstance().getDefaultTracker().send(toSendMap(model));
            // Success here means only that send returned without throwing.
            sendResultToWeex(callback, HybridResponse.newSuccessResponse());
        } catch (Exception e) {
            handleWeexException(e, callback, new HybridResponse<>(false, "Native-Exception",e.toString()));
        }

    }

    @Override
    public List<String> geH5PluginActions() {
        List<String> actions = new ArrayList<>();
        actions.add(ACTION_HIT);
        return actions;
    }

    @Override
    protected boolean onH5Event(final H5Event event, final H5BridgeContext bridgeContext) {
        UTModel model = getObjFromH5Data(event, UTModel.class);
        // A null model is answered with failure code 1004, and the method returns false without
        // sending anything.
        if(null == model) {
            sendResultToH5(bridgeContext, HybridResponse.newFailResponse(1004, "UTModel is null!"));
            return false;
        }
        UTAnalytics.getInstance().getDefaultTracker().send(toSendMap(model));
        sendResultToH5(bridgeContext, HybridResponse.newSuccessResponse());
        return true;
    }

    private Map<String , String> toSendMap(UTModel model) {
        // model must be non-null; its pageName, action and param are passed to the builder as they
        // are, nulls included.
        UTHitBuilders.UTControlHitBuilder builder = new UTHitBuilders.UTControlHitBuilder(model.pageName,model.action);
        builder.setProperties(model.param);
        return builder.build();
    }

    /**
     * Plain holder filled from the bridge data; param supplies the properties of the hit.
     */
    public static class UTModel {
        public String pageName;
        public HashMap<String ,String> param;
        public String action;
    }
}
