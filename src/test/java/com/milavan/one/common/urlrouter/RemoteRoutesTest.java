package com.milavan.one.common.urlrouter;

import android.app.Activity;

import com.milavan.backend.BackendServer;
import com.milavan.backend.api.HybridApi;
import com.milavan.cnloginsdk.config.CNSessionManager;
import com.milavan.cnloginsdk.network.responseData.CnLoginInfo;
import com.milavan.common.h5.HybridTestSupport;
import com.milavan.one.common.app.DomainHelper;
import com.milavan.one.common.oneapp.ui.weex.WeexContainerActivity;
import com.milavan.phoenix.Phoenix;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The route table after login: the sub-app's routes plus the remote ones of its business domain. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN") // the CN build fetches its routes from the TOP gateway (abroad: Orange)
public class RemoteRoutesTest {

    @After
    public void tearDown() {
        BackendServer.stop();
    }

    @Test
    public void remoteRouteOpensItsPageAndSurvivesAnOfflineStart() throws Exception {
        BackendServer server = BackendServer.start();
        // the TOP client is made at the app's start, which here ran before this backend was up
        com.milavan.one.common.top.TopHelper.init(org.robolectric.RuntimeEnvironment.getApplication());
        com.milavan.one.hybrid.WeexSDKManager.getInstance().setTopHttpEngin(com.milavan.one.common.top.TopHelper.getHttpEngine());
        String page = server.url() + "/weex/remote-inbound.js";
        HybridApi.route(server, DomainHelper.getInstance().getDomain(), "warehouse/weex/remote-inbound", RouterConfig.URI_PAGE_WEEX, page);
        CnLoginInfo session = new CnLoginInfo();
        session.setSessionId("sid-1001");
        session.setEmployeeId(1001L);
        CNSessionManager.getInstance().setCnLoginInfo(session);

        // what HomeActivity does once the user is signed in
        RouterHelper.getInstance().buildRoutesWithRemoteSync(DomainHelper.getInstance());
        assertEquals(page, Phoenix.getTargetMap().get("warehouse/weex/remote-inbound").getPageUrl());
        Activity menu = Robolectric.buildActivity(Activity.class).setup().get();
        Phoenix.navigation(menu, "warehouse/weex/remote-inbound").start();
        assertEquals(page, HybridTestSupport.next(menu, WeexContainerActivity.class).get().getWeexUrl());

        // the next start without the server: the routes come from the file the last fetch wrote
        BackendServer.stop();
        Phoenix.apply(null);
        RouterHelper.getInstance().buildRoutesWithRemoteSync(DomainHelper.getInstance());
        assertEquals(page, Phoenix.getTargetMap().get("warehouse/weex/remote-inbound").getPageUrl());
    }

    @Test
    public void withoutASessionTheServerRefusesAndOnlyBuiltInRoutesStay() throws Exception {
        BackendServer server = BackendServer.start();
        com.milavan.one.common.top.TopHelper.init(org.robolectric.RuntimeEnvironment.getApplication());
        com.milavan.one.hybrid.WeexSDKManager.getInstance().setTopHttpEngin(com.milavan.one.common.top.TopHelper.getHttpEngine());
        HybridApi.route(server, DomainHelper.getInstance().getDomain(), "warehouse/weex/remote-inbound", RouterConfig.URI_PAGE_WEEX,
                server.url() + "/weex/remote-inbound.js");
        CNSessionManager.getInstance().setCnLoginInfo(null);
        RouterHelper.getInstance().buildRoutesWithRemoteSync(DomainHelper.getInstance());
        assertNull(Phoenix.getTargetMap().get("warehouse/weex/remote-inbound"));
        // MwmsApp's own routes are there, and the weex pages switch to the environment's target
        assertEquals("oneapp://com.milavan.mwms/me/about", Phoenix.getTargetMap().get("warehouse/me/about").getHandleName());
        assertEquals("test-tool/test-ibird" + RouterConfig.SUFFIX_PRE_ONLINE,
                new HostSwitcher(new RouterConfig()) {{ putSwitchKey("test-tool/test-ibird"); }}
                        .intercept(new com.milavan.phoenix.Chain(android.net.Uri.parse("test-tool/test-ibird"))).request().toString());
    }
}
