package com.milavan.mwms;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.milavan.backend.BackendServer;
import com.milavan.base.init.task.AppEnvInit;
import com.milavan.one.common.app.DomainHelper;
import com.milavan.one.common.urlrouter.RouterHelper;
import com.milavan.phoenix.Phoenix;
import com.milavan.phoenix.Target;
import com.taobao.ma.core.Ma;
import com.taobao.pandora.lego.UriProxy;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The routes of com.milavan.mwms as the home screen builds them (RouterHelper with the sub-apps'
 * registerRoutes) and the lego router of RouterInit: every oneapp://com.milavan.mwms target opens
 * an activity through the manifest's intent filters.
 */
@RunWith(RobolectricTestRunner.class)
public class RoutesTest {

    private Application app;

    @Before
    public void setUp() {
        BackendServer.start();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        BackendServer.stop();
    }

    private String activityOf(Intent intent) {
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        return info == null ? null : info.activityInfo.name;
    }

    @Test
    public void everyMwmsRouteTargetOpensItsActivity() {
        RouterHelper.getInstance().buildRoutesWithRemoteSync(DomainHelper.getInstance());
        Map<String, String> expected = new LinkedHashMap<>();
        expected.put("warehouse/output/set-goods-rf", "com.milavan.warehouse.activity.RFSetGoodsActivity");
        expected.put("warehouse/output/set-goods-m", "com.milavan.warehouse.activity.MSetGoodsActivity");
        expected.put("warehouse/common/weex", "com.milavan.common.weex.WeexActivity");
        expected.put("warehouse/common/zoom", "com.milavan.common.activity.ZoomActivity");
        expected.put("warehouse/output/rf-bind-container", "com.milavan.warehouse.activity.RFBindContainerActivity");
        expected.put("warehouse/output/rf-scan-vehicle", "com.milavan.warehouse.activity.RFScanVehicleActivity");
        expected.put("warehouse/wet/main", "com.milavan.wet.WetScannerActivity");
        expected.put("warehouse/me/about", "com.milavan.me.activity.AboutMeActivity");
        expected.put("entrance", "com.milavan.mwms.activity.HomeActivity");
        expected.put("test-tool/test-ibird", "com.milavan.one.common.oneapp.ui.weex.WeexContainerActivity");
        for (Map.Entry<String, String> e : expected.entrySet()) {
            assertEquals(e.getKey(), e.getValue(), activityOf(Phoenix.navigation(app, e.getKey()).getIntent()));
        }
        // and no target of the host is left without an activity
        for (Map.Entry<String, Target> e : Phoenix.getTargetMap().entrySet()) {
            if (e.getValue().getHandleName().startsWith("oneapp://com.milavan.mwms/")) {
                assertNotNull(e.getKey(), activityOf(Phoenix.navigation(app, e.getKey()).getIntent()));
            }
        }
    }

    @Test
    public void legoRoutesOfTheShellOpenTheirScreens() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        UriProxy.openUri(from, "oneapp://com.milavan.mwms/home");
        Intent home = shadowOf(from).getNextStartedActivity();
        assertEquals("com.milavan.mwms.activity.HomeActivity", home.getComponent().getClassName());
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        UriProxy.openUri(from, "mwms://com.milavan.mwms/main");
        assertEquals("com.milavan.mwms.activity.MainActivity", shadowOf(from).getNextStartedActivity().getComponent().getClassName());
        // a trailing slash names the same route
        UriProxy.openUri(from, "mwms://com.milavan.mwms/main/");
        assertEquals("com.milavan.mwms.activity.MainActivity", shadowOf(from).getNextStartedActivity().getComponent().getClassName());

        // the login and camera modules of RouterInit: their pages, the login route, the scan SDK set up
        UriProxy.openUri(from, "mwms://com.milavan.login/main");
        assertEquals("com.milavan.login.MainActivity", shadowOf(from).getNextStartedActivity().getComponent().getClassName());
        UriProxy.openUri(from, "mwms://com.milavan.login/login");
        assertEquals("com.ali.user.mobile.login.ui.UserLoginActivity", shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        UriProxy.openUri(from, "mwms://com.milavan.camera/main");
        assertEquals("com.milavan.camera.MainActivity", shadowOf(from).getNextStartedActivity().getComponent().getClassName());
        assertEquals(AppEnvInit.getAppKey(), Ma.getConfig().appkey);
    }
}
