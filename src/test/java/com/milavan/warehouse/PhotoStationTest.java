package com.milavan.warehouse;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.milavan.backend.BackendServer;
import com.milavan.backend.api.WarehouseApi;
import com.milavan.base.init.task.AppEnvInit;
import com.milavan.wet.MainActivityV0;
import com.taobao.pandora.lego.UriProxy;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.util.Arrays;

import static com.milavan.warehouse.WarehouseTestSupport.next;
import static com.milavan.warehouse.WarehouseTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The WebSocket photo station: the device registers, the station asks for a photo, the taken photo arrives. */
@RunWith(RobolectricTestRunner.class)
public class PhotoStationTest {

    /** What the camera app writes: a JPEG. */
    private static byte[] photo() {
        java.io.ByteArrayOutputStream jpeg = new java.io.ByteArrayOutputStream();
        android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, jpeg);
        return jpeg.toByteArray();
    }

    private WarehouseApi.PhotoStation station;

    @Before
    public void setUp() throws Exception {
        BackendServer.start();
        WarehouseTestSupport.loggedIn();
        station = new WarehouseApi.PhotoStation();
    }

    @After
    public void tearDown() throws Exception {
        station.close();
        BackendServer.stop();
    }

    /** Opens the page with the code the station shows, as the scan screen hands it on, and waits for the link. */
    private MainActivityV0 connected() throws Exception {
        UriProxy.openUri(AppEnvInit.getCurrentActivity(), "mwms://com.milavan.wet/main?IpAddress=127.0.0.1_127.0.0.1"
                + "&WebsockServerPort=" + station.port() + "&WebsockServerProtocol=ws");
        final MainActivityV0 page = next(MainActivityV0.class);
        final TextView tip = page.findViewById(com.milavan.wet.R.id.wetWaitingTip);
        waitUntil(() -> page.getString(com.milavan.wet.R.string.wet_command_receiving).contentEquals(tip.getText()));
        return page;
    }

    /** Taps the shutter; the test is the camera app: it writes the photo where it is told and answers OK. */
    private static byte[] takePhoto(MainActivityV0 page) throws Exception {
        page.findViewById(com.milavan.wet.R.id.takePic).findViewById(com.milavan.common.R.id.confirm).performClick();
        Intent capture = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri out = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        byte[] sent = photo();
        try (OutputStream photo = RuntimeEnvironment.getApplication().getContentResolver().openOutputStream(out)) {
            photo.write(sent);
        }
        shadowOf(page).receiveResult(capture, Activity.RESULT_OK, null);
        return sent;
    }

    @Test
    public void stationAsksForAPhotoAndReceivesIt() throws Exception {
        final MainActivityV0 page = connected();
        assertTrue(station.registered);

        station.request("R1", "正面", "请拍商品正面");
        final TextView caption = page.findViewById(com.milavan.wet.R.id.tipCaption);
        waitUntil(() -> "正面".contentEquals(caption.getText()));

        byte[] sent = takePhoto(page);
        waitUntil(() -> station.photos.containsKey("R1"));
        assertTrue(Arrays.equals(sent, station.photos.get("R1")));
        final View done = page.findViewById(com.milavan.common.R.id.uploadPicSuccess);
        waitUntil(() -> done.getVisibility() == View.VISIBLE);
    }

    @Test
    public void queuedRequestsShowTheTipOfTheRequestBeingPhotographed() throws Exception {
        final MainActivityV0 page = connected();
        station.request("R1", "正面", "请拍商品正面");
        final TextView caption = page.findViewById(com.milavan.wet.R.id.tipCaption);
        waitUntil(() -> "正面".contentEquals(caption.getText()));
        station.request("R2", "背面", "请拍商品背面");
        station.request("R3", "侧面", "请拍商品侧面");
        // the photo goes to R1; then the page asks for the next request it holds, R3, then R2
        takePhoto(page);
        waitUntil(() -> station.photos.containsKey("R1") && "侧面".contentEquals(caption.getText()));
        takePhoto(page);
        waitUntil(() -> station.photos.containsKey("R3"));
        waitUntil(() -> "背面".contentEquals(caption.getText()));
    }
}
