package com.milavan.warehouse;

import com.milavan.backend.BackendServer;
import com.milavan.common.AppUriProxy;
import com.milavan.phoenix.Phoenix;
import com.milavan.one.common.app.LifeCricleHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScratchRouteTest {
    @Before
    public void setUp() {
        ShadowBuild.setModel("PDA");
        BackendServer.start();
        WarehouseTestSupport.loggedIn();
    }

    @After
    public void tearDown() {
        BackendServer.stop();
    }

    private void go() {
        System.out.println("DBG cur=" + LifeCricleHelper.currentActivity() + " map=" + Phoenix.getTargetMap().size()
                + " intent=" + Phoenix.navigation(LifeCricleHelper.currentActivity(), "warehouse/output/set-goods").getIntent());
        AppUriProxy.openUri("warehouse", "/output/setGoodsBind");
        System.out.println("DBG next=" + shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void a() { go(); }

    @Test
    public void b() { go(); }
}
