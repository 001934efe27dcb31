package com.milavan.common.weex;

import android.app.Application;

import com.milavan.backend.BackendServer;
import com.milavan.backend.api.HybridApi;
import com.milavan.common.h5.HybridTestSupport;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static com.milavan.common.h5.HybridTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The Weex container opened by its URL: CDN pages through the loader and its cache, others by URL; page events. */
@RunWith(RobolectricTestRunner.class)
public class WeexActivityTest {
    private static final String CDN_PAGE = "http://g.alicdn.com/cn/wmsweex/inbound.js";
    private BackendServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        server = BackendServer.start();
    }

    @After
    public void tearDown() {
        BackendServer.stop();
    }

    private WeexActivity open(String url) throws Exception {
        // as the RF scanner screens open a scanned page URL
        android.app.Activity scanner = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();
        WeexActivity.openUrl(scanner, url);
        ActivityController<WeexActivity> controller = HybridTestSupport.next(scanner, WeexActivity.class);
        WeexActivity page = controller.get();
        return page;
    }

    private long fetches(String path) {
        return server.calls().stream().filter(c -> c.equals("GET " + path)).count();
    }

    @Test
    public void cdnPageLoadsOnceAndTheSecondOpeningComesFromTheCache() throws Exception {
        HybridApi.publish(server, "/cn/wmsweex/inbound.js", "// inbound v1");
        WeexActivity first = open(CDN_PAGE);
        waitUntil(() -> "// inbound v1".equals(first.mWXSDKInstance.getTemplate()));
        assertEquals(first.mWXSDKInstance.getContainerView(), first.findViewById(android.R.id.content) == null
                ? null : ((android.view.ViewGroup) first.findViewById(android.R.id.content)).getChildAt(0));

        HybridApi.publish(server, "/cn/wmsweex/inbound.js", "// inbound v2");
        WeexActivity second = open(CDN_PAGE);
        waitUntil(() -> second.mWXSDKInstance.getTemplate() != null);
        assertEquals("// inbound v1", second.mWXSDKInstance.getTemplate());
        assertEquals(1, fetches("/cn/wmsweex/inbound.js"));
    }

    @Test
    public void otherPagesRenderByUrlAndAMissingOneIsToldToTheUser() throws Exception {
        HybridApi.publish(server, "/weex/outbound.js", "// outbound");
        WeexActivity page = open(server.url() + "/weex/outbound.js");
        waitUntil(() -> "// outbound".equals(page.mWXSDKInstance.getTemplate()));

        WeexActivity missing = open(server.url() + "/weex/none.js");
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("404"));
        assertEquals(null, missing.mWXSDKInstance.getTemplate());
    }

    @Test
    public void aPostedMessageReachesTheListeningPageUntilItCloses() throws Exception {
        HybridApi.publish(server, "/weex/listen.js", "// listen");
        WeexActivity listening = open(server.url() + "/weex/listen.js");
        waitUntil(() -> listening.mWXSDKInstance.getTemplate() != null);
        List<Object> heard = new CopyOnWriteArrayList<>();
        JSCallback onMessage = HybridTestSupport.keeping(heard);
        listening.mWXSDKInstance.callModule("wms-event", "onMessage", "scan", onMessage);

        WXSDKInstance other = new WXSDKInstance(listening);
        other.callModule("wms-event", "postMessage", Collections.singletonMap("key", "scan"));
        other.callModule("wms-event", "postMessage", new java.util.HashMap<String, String>() {{
            put("key", "scan");
            put("message", "A01-02");
        }});
        other.callModule("wms-event", "postMessage", new java.util.HashMap<String, String>() {{
            put("key", "print");
            put("message", "P1");
        }});
        assertEquals(java.util.Arrays.asList(null, "A01-02"), heard);
    }
}
