package com.milavan.one.common.oneapp.ui.weex;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.milavan.backend.BackendServer;
import com.milavan.backend.api.HybridApi;
import com.milavan.common.h5.HybridTestSupport;
import com.milavan.one.common.R;
import com.milavan.one.common.urlrouter.RouterConfig;
import com.milavan.phoenix.Phoenix;
import com.milavan.phoenix.Target;
import com.milavan.phoenix.TargetBuilder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import static com.milavan.common.h5.HybridTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Weex pages of the route table open in WeexContainerActivity through oneapp://weex-page. */
@RunWith(RobolectricTestRunner.class)
public class WeexContainerActivityTest {
    private BackendServer server;
    private Activity home;

    @Before
    public void setUp() {
        server = BackendServer.start();
        home = Robolectric.buildActivity(Activity.class).setup().get();
        Map<String, Target> routes = new HashMap<>(Phoenix.getTargetMap());
        for (String page : new String[]{"inbound", "gone"}) {
            routes.put("warehouse/weex/" + page, new TargetBuilder().setHandleName(RouterConfig.URI_PAGE_WEEX)
                    .setPageUrl(server.url() + "/weex/" + page + ".js").create());
        }
        Phoenix.apply(routes);
    }

    @After
    public void tearDown() {
        BackendServer.stop();
    }

    private WeexContainerActivity open(String route) throws Exception {
        Phoenix.navigation(home, route).start();
        return HybridTestSupport.next(home, WeexContainerActivity.class).get();
    }

    private long fetches(String path) {
        return server.calls().stream().filter(c -> c.equals("GET " + path)).count();
    }

    @Test
    public void routedPageRendersAndTheSecondOpeningUsesTheTemplateCache() throws Exception {
        HybridApi.publish(server, "/weex/inbound.js", "// inbound");
        WeexContainerActivity first = open("warehouse/weex/inbound");
        assertEquals(server.url() + "/weex/inbound.js", first.getWeexUrl());
        waitUntil(() -> "// inbound".equals(first.getWeexInstance().getTemplate()));
        assertEquals(View.GONE, first.findViewById(R.id.wx_error_layout).getVisibility());

        WeexContainerActivity second = open("warehouse/weex/inbound");
        waitUntil(() -> "// inbound".equals(second.getWeexInstance().getTemplate()));
        assertEquals(1, fetches("/weex/inbound.js"));
    }

    @Test
    public void missingPageIsToldAndAnUnreachableServerShowsTheRetryError() throws Exception {
        open("warehouse/weex/gone");
        waitUntil(() -> "找不到该页面".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

        BackendServer.stop();
        WeexContainerActivity page = open("warehouse/weex/inbound");
        waitUntil(() -> page.findViewById(R.id.wx_error_layout).getVisibility() == View.VISIBLE);
        assertEquals(page.getString(R.string.wx_load_error), ((TextView) page.findViewById(R.id.error_info)).getText().toString());
    }
}
