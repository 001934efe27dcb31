package com.milavan.common.h5;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.view.KeyEvent;

import com.alibaba.fastjson.JSONObject;
import com.milavan.backend.BackendServer;
import com.milavan.backend.api.CommonApi;
import com.milavan.backend.api.HybridApi;
import com.milavan.blueprint.PrintCOnfig;
import com.milavan.common.R;
import com.milavan.common.h5.windvane.WVWebviewActivity;
import com.milavan.common.util.KeyBoardManager;
import com.milavan.common.util.OpenWindVanePage;
import com.milavan.one.hybrid.common.utils.BitmapUtils;
import com.milavan.phoenix.Phoenix;
import com.milavan.phoenix.Target;
import com.milavan.phoenix.Targets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;

import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.milavan.common.h5.HybridTestSupport.answer;
import static com.milavan.common.h5.HybridTestSupport.call;
import static com.milavan.common.h5.HybridTestSupport.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The full H5 container: a menu opens a page in it and the page's plugin calls are answered. */
@RunWith(RobolectricTestRunner.class)
public class WVWebviewActivityTest {
    private BackendServer server;
    private ActivityController<WVWebviewActivity> controller;
    private WVUCWebView page;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start();
        HybridTestSupport.signedIn();
        HybridApi.publish(server, "/h5/labour.html", "<html><body>上岗</body></html>");
        Map<String, Target> routes = new HashMap<>(Phoenix.getTargetMap());
        routes.put("warehouse/h5/labour", Targets.target(server.url() + "/h5/labour.html"));
        Phoenix.apply(routes);

        // a menu entry hands its page name to OpenWindVanePage (LeftListAdapter, MarkedRecyclerAdaptor)
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        OpenWindVanePage.startPage(home, "warehouse/h5/labour");
        controller = HybridTestSupport.next(home, WVWebviewActivity.class);
        WVWebviewActivity.MyWVWebViewFragment fragment = (WVWebviewActivity.MyWVWebViewFragment)
                controller.get().getSupportFragmentManager().findFragmentById(R.id.browser_fragment_layout_windvane);
        page = fragment.getWVWebView();
        waitUntil(() -> page.getProgress() == 100);
    }

    @After
    public void tearDown() {
        BackendServer.stop();
    }

    @Test
    public void menuPageLoadsAndItsHttpCallGetsTheBackendsAnswer() throws Exception {
        assertEquals(server.url() + "/h5/labour.html", page.getUrl());
        assertTrue(page.getPageContent().contains("上岗"));

        JSONObject ok = answer(call(page, "wms-http", "post",
                "{\"url\":\"" + server.url() + "/labour/checknumber\",\"apiV\":\"1.0\",\"data\":{\"employeeNumber\":\"100234\"}}"));
        assertTrue(ok.getBooleanValue("success"));
        assertEquals("100234", ok.getJSONObject("data").getString("employeeNumber"));

        JSONObject refused = answer(call(page, "wms-http", "post",
                "{\"url\":\"" + server.url() + "/labour/checknumber\",\"data\":{\"employeeNumber\":\"ab\"}}"));
        assertFalse(refused.getBooleanValue("success"));
        assertEquals("LABOUR_NUMBER_INVALID", refused.getJSONObject("error").getString("code"));
    }

    @Test
    public void anOutsideLinkOpensItsEmbeddedPageAndOneWithoutItOpensNone() throws Exception {
        String labour = server.url() + "/h5/labour.html";
        WVUCWebView linked = HybridTestSupport.page(Robolectric.buildActivity(WVWebviewActivity.class, new Intent(
                Intent.ACTION_VIEW, Uri.parse("intent://guoguo/open?ref={\"url\":\"" + labour + "\"}#Intent;end"))).setup().get());
        waitUntil(() -> linked.getProgress() == 100);
        assertEquals(labour, linked.getUrl());

        WVWebviewActivity broken = Robolectric.buildActivity(WVWebviewActivity.class, new Intent(
                Intent.ACTION_VIEW, Uri.parse("intent://guoguo/open#Intent;end"))).setup().get();
        assertNull(HybridTestSupport.page(broken).getUrl());
    }

    @Test
    public void registeredKeyGoesToThePageAndOthersPassOn() throws Exception {
        List<String> keys = call(page, "CNCKeyboardListener", "registerKeyDown", "{\"keyCode\":139}");
        WVWebviewActivity activity = controller.get();

        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, 139)));
        JSONObject key = answer(keys);
        assertEquals(139, key.getIntValue("keyCode"));
        assertEquals(KeyEvent.ACTION_DOWN, key.getIntValue("action"));
        // key up was not asked for, and another key is not the page's
        assertFalse(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, 139)));
        assertFalse(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, 140)));
        assertEquals(1, keys.size());

        // the page drops all its keys; the call carries no keyCode
        call(page, "CNCKeyboardListener", "unRegisterAll", "{}");
        assertTrue(KeyBoardManager.getKeyListenMap().isEmpty());
    }

    @Test
    public void cameraShotAndAlbumPickComeBackToThePage() throws Exception {
        WVWebviewActivity activity = controller.get();
        ShadowActivity shadow = shadowOf(activity);

        List<String> shot = call(page, "CNCPhoto", "takePhoto", "{}");
        ShadowActivity.IntentForResult camera = shadow.getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        assertEquals(30003, camera.requestCode);
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // the camera writes the shot through the app's file provider
        byte[] bytes = {(byte) 0xFF, (byte) 0xD8, 4, 5, 6, (byte) 0xFF, (byte) 0xD9};
        try (OutputStream out = activity.getContentResolver().openOutputStream(output)) {
            out.write(bytes);
        }
        shadow.receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertEquals(output.toString(), answer(shot).getString("photoURL"));

        // the page uploads the shot: stored in the bucket under the key of the URL it is answered
        JSONObject uploaded = answer(call(page, "CNCPhoto", "upload",
                "{\"localPath\":\"" + BitmapUtils.getPhotoFile(activity).getAbsolutePath() + "\"}"));
        assertTrue(uploaded.toJSONString(), uploaded.getBooleanValue("success"));
        String url = uploaded.getString("url");
        assertArrayEquals(bytes, CommonApi.object("basic-bucket", url.substring(url.indexOf("RF-IMG"))).content);

        List<String> picked = call(page, "CNCPhoto", "selectPhotoFromAlbum", "{}");
        ShadowActivity.IntentForResult album = shadow.getNextStartedActivityForResult();
        assertEquals(30002, album.requestCode);
        shadow.receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/7")));
        assertEquals("content://media/external/images/7", answer(picked).getString("photoURL"));
    }

    @Test
    public void closingThePageReleasesBluetoothPrinterAndKeys() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        call(page, "CNCKeyboardListener", "registerKeyUp", "{\"keyCode\":66}");
        assertEquals(1, KeyBoardManager.getKeyListenMap().size());
        assertTrue(aclReceivers(app) > 0);

        controller.pause().stop().destroy();

        assertEquals(0, aclReceivers(app));
        assertNull(PrintCOnfig.getInstance().getBluetoothSocket());
        assertTrue(KeyBoardManager.getKeyListenMap().isEmpty());
    }

    private static int aclReceivers(Application app) {
        int n = 0;
        for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
            if (w.getIntentFilter().hasAction(BluetoothDevice.ACTION_ACL_CONNECTED)) {
                n++;
            }
        }
        return n;
    }
}
