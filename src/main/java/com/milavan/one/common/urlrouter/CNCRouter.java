/*
 * Exposes a route refresh to both Weex and H5 pages. Each entry point asks RouterHelper to reload
 * its routes and reports the result through the base module's response helpers.
 */
package com.milavan.one.common.urlrouter;

import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.milavan.one.hybrid.annotation.CNCHybridModule;
import com.milavan.one.hybrid.common.base.BaseCNCHybridModule;
import com.milavan.one.hybrid.common.base.HybridResponse;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import java.util.ArrayList;
import java.util.List;

@CNCHybridModule
public class CNCRouter extends BaseCNCHybridModule {
    public static final String Tag = "CNCRouter";
    public static final String ACTION_PULLCONFIG = "pullConfig";

    /**
     * A failure during the refresh is sent to the callback as code 1006 with the exception message
     * instead of being thrown.
     */
    @JSMethod(uiThread=false)
    public void pullConfig(JSCallback callback) {
        try {
            RouterHelper.getInstance().refreshRoutes();
            sendResultToWeex(callback, HybridResponse.newSuccessResponse());
        } catch (Exception e) {
            sendResultToWeex(callback, HybridResponse.newFailResponse(1006, e.getMessage()));
        }
    }

    @Override
    public List<String> geH5PluginActions() {
        List<String> actions = new ArrayList<>();
        actions.add(ACTION_PULLCONFIG);
        return actions;
    }

    /**
     * Refreshes for any H5 event routed here without checking its action. Whenever the refresh
     * does not throw, it reports success and returns true.
     */
    @Override
    protected boolean onH5Event(H5Event event, H5BridgeContext h5BridgeContext) {
        RouterHelper.getInstance().refreshRoutes();
        sendResultToH5(h5BridgeContext, HybridResponse.newSuccessResponse());
        return true;
    }
}
