package com.milavan.warehouse;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BarcodeFormat;
import com.milavan.backend.BackendServer;
import com.milavan.base.init.task.AppEnvInit;
import com.milavan.backend.api.CommonApi;
import com.milavan.backend.api.WarehouseApi;
import com.milavan.common.AppUriProxy;
import com.milavan.wet.MainActivity;
import com.milavan.wet.WetScannerActivity;
import com.taobao.pandora.lego.UriProxy;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;

import static com.milavan.warehouse.WarehouseTestSupport.camera;
import static com.milavan.warehouse.WarehouseTestSupport.next;
import static com.milavan.warehouse.WarehouseTestSupport.surfaceReady;
import static com.milavan.warehouse.WarehouseTestSupport.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Goods photos: scan the collect link, the slots load, a photo is taken, uploaded and the set saved. */
@RunWith(RobolectricTestRunner.class)
public class GoodsPhotoTest {

    private static final byte[] PHOTO = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, 4, (byte) 0xFF, (byte) 0xD9};

    @Before
    public void setUp() {
        BackendServer.start();
        WarehouseTestSupport.loggedIn();
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
    }

    @After
    public void tearDown() {
        BackendServer.stop();
    }

    /** The collect link a goods label carries. */
    private static String link(String imageKey, String source) {
        String host = BackendServer.current().url();
        return host + "/goods/collect?barcode=" + imageKey + "&name=%E6%B4%97%E8%A1%A3%E6%B6%B2&imageKey=" + imageKey
                + "&host=" + host + "&queryUrl=" + WarehouseApi.IMAGES_QUERY + "&commitUrl=" + WarehouseApi.IMAGES_SAVE
                + "&source=" + source;
    }

    /** What the scan screen does with a collect link it read. */
    private static void open(String link) {
        UriProxy.openUri(AppEnvInit.getCurrentActivity(), "mwms://com.milavan.wet/main?goods=" + link.replaceAll("&", "_"));
    }

    /** The page asks for its slots 50 ms after it opens. */
    private static void slotsLoaded(final MainActivity page, int count) throws Exception {
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        waitUntil(() -> slots(page).getAdapter().getItemCount() == count);
    }

    private static RecyclerView slots(MainActivity page) {
        RecyclerView grid = page.findViewById(com.milavan.wet.R.id.recycler);
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 1200);
        return grid;
    }

    /** Taps a slot; the test is the camera app: it writes the photo where it is told and answers OK. */
    private static void takePhoto(MainActivity page, int slot) throws Exception {
        slots(page).findViewHolderForAdapterPosition(slot).itemView.performClick();
        Intent capture = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri out = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream photo = RuntimeEnvironment.getApplication().getContentResolver().openOutputStream(out)) {
            photo.write(PHOTO);
        }
        shadowOf(page).receiveResult(capture, Activity.RESULT_OK, null);
    }

    private static JSONObject savedSlot(String imageKey, int index) throws Exception {
        try (InputStream in = new URL(BackendServer.current().url() + WarehouseApi.IMAGES_QUERY + "?imageKey=" + imageKey).openStream()) {
            String body = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            return JSON.parseObject(body).getJSONArray("data").getJSONObject(index);
        }
    }

    @Test
    public void scannedLinkLoadsSlotsAndAPhotoIsUploadedAndSaved() throws Exception {
        AppUriProxy.openUri("wet", "/start");
        final WetScannerActivity scanner = next(WetScannerActivity.class);
        surfaceReady((SurfaceView) scanner.findViewById(com.milavan.wet.R.id.surface_view));
        Camera camera = camera(scanner, 1);
        assertNotNull(camera);
        byte[] frame = ScanFeed.frame(link("6901234567892", "fdc"), BarcodeFormat.QR_CODE, 640, 480);
        for (int i = 0; i < 250 && !scanner.isFinishing(); i++) {
            shadowOf(camera).invokePreviewCallback(frame);
            Thread.sleep(40);
            ShadowLooper.idleMainLooper();
        }

        final MainActivity page = next(MainActivity.class);
        assertEquals("6901234567892", ((TextView) page.findViewById(com.milavan.wet.R.id.tipCaption)).getText().toString());
        assertEquals("洗衣液", ((TextView) page.findViewById(com.milavan.wet.R.id.tipText)).getText().toString());
        slotsLoaded(page, 3);

        takePhoto(page, 1);
        page.findViewById(com.milavan.wet.R.id.wet_upload).performClick();
        final View done = page.findViewById(com.milavan.wet.R.id.wet_upload_success);
        waitUntil(() -> done.getVisibility() == View.VISIBLE);

        String saved = savedSlot("6901234567892", 1).getString("imageUrl");
        String key = saved.substring(saved.indexOf("RF-IMG"));
        CommonApi.OssObject object = null;
        for (String bucket : CommonApi.BUCKETS) {
            object = object != null ? object : CommonApi.object(bucket, key);
        }
        assertNotNull("uploaded " + key, object);
        assertArrayEquals(PHOTO, object.content);
        // the photo already online is sent back as it was
        assertEquals("https://images.example/goods/6901234567892-1.jpg", savedSlot("6901234567892", 0).getString("imageUrl"));
    }

    @Test
    public void aMissingPhotoIsRefusedAndUnknownGoodsLoadNoSlots() throws Exception {
        // every slot is needed for goods not from fdc
        open(link("6901234567892", "shop"));
        final MainActivity page = next(MainActivity.class);
        slotsLoaded(page, 3);
        takePhoto(page, 1);
        page.findViewById(com.milavan.wet.R.id.wet_upload).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("请上传图片", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, page.findViewById(com.milavan.wet.R.id.wet_upload_success).getVisibility());

        open(link("000000", "fdc"));
        final MainActivity unknown = next(MainActivity.class);
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        waitUntil(() -> "商品不存在：000000".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, slots(unknown).getAdapter().getItemCount());
        // the same answer when the link also names the photos the goods already have
        open(link("000001", "fdc") + "&currentImage=[{\"type\":1}]");
        next(MainActivity.class);
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        waitUntil(() -> "商品不存在：000001".equals(ShadowToast.getTextOfLatestToast()));
    }
}
