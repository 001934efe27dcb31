package com.milavan.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.milavan.common.event.CameraScannerCancelEvent;
import com.milavan.common.event.CameraScannerEvent;
import com.taobao.ma.camera.CameraManager;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The camera scanner decodes a preview frame and hands the code, with the caller's id, back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CameraActivityTest {

    private final CountDownLatch scanned = new CountDownLatch(1);
    private CameraScannerEvent result;
    private CameraScannerCancelEvent cancel;

    @Subscribe
    public void onScan(CameraScannerEvent event) {
        result = event;
        scanned.countDown();
    }

    @Subscribe
    public void onCancel(CameraScannerCancelEvent event) {
        cancel = event;
    }

    @Before
    public void register() {
        EventBus.getDefault().register(this);
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void scannedCodeGoesBackToTheCallerWithItsId() throws Exception {
        android.content.Intent intent = new android.content.Intent(
                org.robolectric.RuntimeEnvironment.getApplication(), CameraActivity.class);
        intent.putExtra("id", 42L);
        ActivityController<CameraActivity> controller = Robolectric.buildActivity(CameraActivity.class, intent).setup();
        CameraActivity activity = controller.get();

        SurfaceView surface = activity.findViewById(R.id.surface);
        for (SurfaceHolder.Callback cb : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            cb.surfaceCreated(surface.getHolder());
        }
        Camera camera = cameraOf(activity);
        assertNotNull("the scanner opened the camera", camera);

        // a blank frame first: nothing is found and the scanner keeps going
        Camera.Size size = camera.getParameters().getPreviewSize();
        byte[] blank = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(blank, (byte) 0xFF);
        feedUntil(camera, blank, 300);
        assertEquals(1, scanned.getCount());

        byte[] frame = qrFrame("PKG-0001", size.width, size.height);
        long deadline = System.currentTimeMillis() + 10000;
        while (scanned.getCount() > 0 && System.currentTimeMillis() < deadline) {
            shadowOf(camera).invokePreviewCallback(frame);
            scanned.await(100, TimeUnit.MILLISECONDS);
        }
        assertNotNull("a code was reported", result);
        assertEquals(42L, result.id);
        assertEquals("PKG-0001", result.text.toString());

        controller.pause().stop().destroy();
        assertEquals(42L, cancel.id);
    }

    private void feedUntil(Camera camera, byte[] frame, long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(camera).invokePreviewCallback(frame);
            Thread.sleep(20);
        }
    }

    private static Camera cameraOf(CameraActivity activity) throws Exception {
        Field f = CameraActivity.class.getDeclaredField("cameraManager");
        f.setAccessible(true);
        return ((CameraManager) f.get(activity)).getCamera();
    }

    /** An NV21 frame showing a QR code: the luminance plane holds the code, chroma is neutral. */
    private static byte[] qrFrame(String text, int width, int height) throws Exception {
        int side = Math.min(width, height) - 20;
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        byte[] nv21 = new byte[width * height * 3 / 2];
        Arrays.fill(nv21, (byte) 0xFF);
        Arrays.fill(nv21, width * height, nv21.length, (byte) 128);
        int ox = (width - side) / 2, oy = (height - side) / 2;
        for (int y = 0; y < side; y++) {
            for (int x = 0; x < side; x++) {
                if (m.get(x, y)) nv21[(oy + y) * width + ox + x] = 0;
            }
        }
        return nv21;
    }
}
