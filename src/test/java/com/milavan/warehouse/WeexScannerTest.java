package com.milavan.warehouse;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.milavan.backend.BackendServer;
import com.milavan.common.weex.WeexActivity;
import com.milavan.warehouse.activity.WeexScannerActivity;
import com.taobao.weex.WXEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static com.milavan.warehouse.WarehouseTestSupport.camera;
import static com.milavan.warehouse.WarehouseTestSupport.surfaceReady;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The weex debug scanner of the debug menu: a page link opens the weex container, a devtool link turns remote debugging on. */
@RunWith(RobolectricTestRunner.class)
public class WeexScannerTest {

    @Before
    public void setUp() {
        BackendServer.start();
        WarehouseTestSupport.loggedIn();
    }

    @After
    public void tearDown() {
        BackendServer.stop();
    }

    private static WeexScannerActivity scan(String code) throws Exception {
        // what the debug menu "weex" starts
        WeexScannerActivity scanner = Robolectric.buildActivity(WeexScannerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WeexScannerActivity.class)).setup().get();
        surfaceReady((SurfaceView) scanner.findViewById(R.id.surface_view));
        Camera camera = camera(scanner, 2);
        // laid out before the first frame, as on a device (the scan window is taken from the views once)
        ShadowLooper.idleMainLooper();
        byte[] frame = ScanFeed.frame(code, BarcodeFormat.QR_CODE, 640, 480);
        for (int i = 0; i < 500 && !scanner.isFinishing(); i++) {
            shadowOf(camera).invokePreviewCallback(frame);
            Thread.sleep(40);
            ShadowLooper.idleMainLooper();
        }
        return scanner;
    }

    @Test
    public void pageLinkOpensTheWeexContainerAndDevtoolLinkSwitchesDebugOn() throws Exception {
        String page = BackendServer.current().url() + "/weex/pages/demo.js";
        assertTrue(scan(page).isFinishing());
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(page, open.getData().getQueryParameter("url"));
        assertEquals(WeexActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(open, 0).activityInfo.name);

        assertTrue(scan("http://devtool.example/devtool_fake.html?_wx_devtool=ws://devtool.example/debugProxy/native").isFinishing());
        assertTrue(WXEnvironment.sRemoteDebugMode);
        assertEquals("ws://devtool.example/debugProxy/native", WXEnvironment.sRemoteDebugProxyUrl);
    }
}
