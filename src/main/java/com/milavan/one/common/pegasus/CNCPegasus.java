/*
 * Bridges page tracking calls from hybrid pages to PegasusUtil: each static @JSMethod forwards its
 * arguments as they come, and shorter forms leave the missing slots null. The two H5 hook
 * overrides return null and false without doing anything else.
 */
package com.milavan.one.common.pegasus;

import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.milavan.one.hybrid.annotation.CNCHybridModule;
import com.milavan.one.hybrid.common.base.BaseCNCHybridModule;
import com.taobao.weex.annotation.JSMethod;

import java.util.List;

@CNCHybridModule
public class CNCPegasus extends BaseCNCHybridModule {

    /**
     * The three-argument form passes params into the error-message slot of track and leaves the
     * error code null.
     */
    @JSMethod
    public static void action(String page,String control, String params){
        PegasusUtil.track(page, control, null, params);
    }

    @JSMethod
    public static void action(String page,String control){
        PegasusUtil.track(page, control);
    }

    @JSMethod
    public static void actionWithError(String page, String control, String errorCode, String errorMsg){
        PegasusUtil.trackWithError(page, control, errorCode, errorMsg, null);
    }

    @JSMethod
    public static void newFlow(String tag){
        PegasusUtil.newFlow(tag);
    }

    @Override
    public List<String> geH5PluginActions() {
        return null;
    }

    @Override
    protected boolean onH5Event(H5Event h5Event, H5BridgeContext h5BridgeContext) {
        return false;
    }
}
