package com.milavan.one.hybrid.common.scan;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Camera;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.EditText;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.milavan.common.h5.HybridTestSupport;
import com.milavan.common.weex.RFWeexScannerActivity;
import com.milavan.common.weex.WeexActivity;
import com.milavan.weex.sdk.R;
import com.milavan.wireless.zbar.ZBarScannerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Scanners: a code read by the camera or typed on a PDA comes back to the one who asked. */
@RunWith(RobolectricTestRunner.class)
public class ScannersTest {

    private ActivityController<ZbarScanActivity> openScan(Intent extras) throws Exception {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        page.startActivityForResult(new Intent(ZbarScanActivity.SCAN_ACTION).putExtras(extras)
                .putExtra(ZbarScanActivity.KEY_REQUESTCODE, 7), 7);
        return HybridTestSupport.next(page, ZbarScanActivity.class);
    }

    @SuppressWarnings("unchecked")
    private static List<ScanResult> results(ZbarScanActivity scan) {
        ShadowActivity shadow = shadowOf(scan);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(7, shadow.getResultIntent().getIntExtra(ZbarScanActivity.KEY_REQUESTCODE, -1));
        return (List<ScanResult>) shadow.getResultIntent().getSerializableExtra(ZbarScanActivity.SCAN_RESULT_DATA);
    }

    @Test
    public void cameraReadsTheCodeAndHandsItBackAndToListeners() throws Exception {
        List<String> heard = new ArrayList<>();
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                for (Object r : (List<?>) intent.getSerializableExtra(ZbarScanActivity.SCAN_RESULT_DATA)) {
                    heard.add(((ScanResult) r).getContent());
                }
            }
        }, new IntentFilter(ZbarScanActivity.SCAN_ACTION));

        ZbarScanActivity scan = openScan(new Intent()).get();
        ZBarScannerView view = scan.findViewById(R.id.zbar_view);
        Camera camera = ReflectionHelpers.getField(view, "camera");
        Camera.Parameters p = camera.getParameters();
        p.setPreviewSize(240, 240);
        camera.setParameters(p);

        // the camera's next frame shows a QR code (luminance plane of an NV21 frame)
        BitMatrix code = new QRCodeWriter().encode("LOC-A01-02", BarcodeFormat.QR_CODE, 240, 240);
        byte[] frame = new byte[240 * 240 * 3 / 2];
        for (int y = 0; y < 240; y++) {
            for (int x = 0; x < 240; x++) {
                frame[y * 240 + x] = (byte) (code.get(x, y) ? 0 : 255);
            }
        }
        shadowOf(camera).invokePreviewCallback(frame);
        ShadowLooper.idleMainLooper();

        assertTrue(scan.isFinishing());
        assertEquals("LOC-A01-02", results(scan).get(0).getContent());
        assertEquals("[LOC-A01-02]", heard.toString());
    }

    @Test
    public void typedCodeOnAPdaEndsTheScan() throws Exception {
        ZbarScanActivity scan = openScan(new Intent().putExtra("MANUAL_INPUT", true)).get();
        ((EditText) scan.findViewById(R.id.input)).setText(" 6901234567892 ");
        assertTrue(scan.isFinishing());
        assertEquals("6901234567892", results(scan).get(0).getContent());
    }

    @Test
    public void rfGunScanOfAPageUrlOpensItInTheWeexContainer() throws Exception {
        RFWeexScannerActivity gun = Robolectric.buildActivity(RFWeexScannerActivity.class).setup().get();
        ((EditText) gun.findViewById(com.milavan.common.R.id.input)).setText("http://assets.example/wms/inbound.js?wh=2332");
        assertTrue(gun.isFinishing());
        Intent open = shadowOf(gun).getNextStartedActivity();
        assertEquals("http://assets.example/wms/inbound.js?wh=2332", open.getData().getQueryParameter("url"));
        assertEquals(WeexActivity.class.getName(),
                gun.getPackageManager().resolveActivity(open, 0).activityInfo.name);
    }

    @Test
    public void rfGunScanOfAPlainCodeOpensItToo() throws Exception {
        RFWeexScannerActivity gun = Robolectric.buildActivity(RFWeexScannerActivity.class).setup().get();
        ((EditText) gun.findViewById(com.milavan.common.R.id.input)).setText("SKU:10023");
        assertTrue(gun.isFinishing());
        Intent open = shadowOf(gun).getNextStartedActivity();
        assertEquals("SKU:10023", open.getData().getQueryParameter("url"));
    }
}
