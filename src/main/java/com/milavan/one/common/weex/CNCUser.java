/*
 * Exposes the logged-in user to hybrid pages in two ways. As a Weex module, three JS methods run
 * off the UI thread. They return the locally stored user info as a JSON string, or null when none
 * is stored, and the login nick and user id. As an H5 plugin, the module registers the
 * getCNUserInfo action and answers events with the stored user info.
 */
package com.milavan.one.common.weex;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.milavan.cnloginsdk.network.responseData.CnUserInfo;
import com.milavan.one.common.login.UserManager;
import com.milavan.one.hybrid.annotation.CNCHybridModule;
import com.milavan.one.hybrid.common.base.BaseCNCHybridModule;
import com.milavan.one.hybrid.common.base.HybridResponse;
import com.taobao.login4android.Login;
import com.taobao.weex.annotation.JSMethod;

import java.util.ArrayList;
import java.util.List;

@CNCHybridModule
public class CNCUser extends BaseCNCHybridModule {

    private static final String ACTION_GETCNUSERINFO = "getCNUserInfo";

    @JSMethod (uiThread = false)
    public String getCNUserInfo(){
        CnUserInfo userInfo = UserManager.getInstance().getUserInfoFromLocal();
        if (userInfo != null){
            return JSON.toJSONString(userInfo);
        }
        return null;
    }

    @JSMethod (uiThread = false)
    public String getTBNick(){
        return Login.getNick();
    }

    @JSMethod (uiThread = false)
    public String getTBUid(){
        return Login.getUserId();
    }

    @Override
    public List<String> geH5PluginActions() {
        // A fresh list is built on each call, holding only the getCNUserInfo action.
        List<String> actions = new ArrayList<>();
        actions.add(ACTION_GETCNUSERINFO);
        return actions;
    }

    @Override
    protected boolean onH5Event(H5Event event, H5BridgeContext bridgeContext) {
        // Every event reaching this method gets the same reply, a success response wrapping the
        // stored user info object itself, not a JSON string, and the method returns true.
        HybridResponse response = HybridResponse.newSuccessResponse(UserManager.getInstance().getUserInfoFromLocal());
        sendResultToH5(bridgeContext, response);
        return true;
    }
}
