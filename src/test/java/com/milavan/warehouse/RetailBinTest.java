package com.milavan.warehouse;

import android.hardware.Camera;
import android.view.SurfaceView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.milavan.backend.BackendServer;
import com.milavan.common.AppUriProxy;
import com.milavan.warehouse.activity.MSetGoodsActivity;
import com.milavan.warehouse.activity.RFSetGoodsActivity;
import com.milavan.warehouse.activity.SetGoodsFinishedActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLooper;

import static com.milavan.warehouse.WarehouseTestSupport.camera;
import static com.milavan.warehouse.WarehouseTestSupport.errorStrip;
import static com.milavan.warehouse.WarehouseTestSupport.next;
import static com.milavan.warehouse.WarehouseTestSupport.nextController;
import static com.milavan.warehouse.WarehouseTestSupport.surfaceReady;
import static com.milavan.warehouse.WarehouseTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Retail bin assignment on the PDA, waybill then cabinet, a wrong cabinet refused. */
@RunWith(RobolectricTestRunner.class)
public class RetailBinTest {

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

    @Test
    public void waybillGoesToItsCabinetAndAWrongCabinetIsRefused() throws Exception {
        AppUriProxy.openUri("warehouse", "/output/setGoodsBind");
        final RFSetGoodsActivity screen = next(RFSetGoodsActivity.class);
        EditText input = screen.findViewById(R.id.editText);
        final TextView cabinet = screen.findViewById(R.id.locTwo);

        input.setText("LP0001-1");
        waitUntil(() -> "A-01-01".contentEquals(cabinet.getText()));
        assertEquals("2", ((TextView) screen.findViewById(R.id.set_goods_total)).getText().toString());

        input.setText("A-09-09");
        waitUntil(() -> errorStrip(screen).length() > 0);
        assertEquals("集货格口错误，应放入 A-01-01", errorStrip(screen));

        input.setText("A-01-01");
        waitUntil(() -> screen.findViewById(R.id.tracking).isShown());
        input.setText("LP0001-2");
        waitUntil(() -> "1".contentEquals(((TextView) screen.findViewById(R.id.set_goods_bind)).getText()));
        input.setText("A-01-01");
        SetGoodsFinishedActivity done = next(SetGoodsFinishedActivity.class);
        assertEquals("LP0001", ((TextView) done.findViewById(R.id.orderNum)).getText().toString());
        assertEquals("2", ((TextView) done.findViewById(R.id.set_goods_total)).getText().toString());
    }

    @Test
    public void aWaybillAlreadyAssignedOrUnknownIsRefused() throws Exception {
        AppUriProxy.openUri("warehouse", "/output/setGoodsBind");
        ActivityController<RFSetGoodsActivity> controller = nextController(RFSetGoodsActivity.class);
        final RFSetGoodsActivity screen = controller.get();
        EditText input = screen.findViewById(R.id.editText);
        input.setText("NOPE-1");
        waitUntil(() -> errorStrip(screen).length() > 0);
        assertEquals("运单不存在：NOPE-1", errorStrip(screen));
        input.setText("LP0002-1");
        waitUntil(() -> "A-01-02".contentEquals(((TextView) screen.findViewById(R.id.locTwo)).getText()));
        input.setText("A-01-02");
        next(SetGoodsFinishedActivity.class).findViewById(R.id.finished).performClick();
        controller.pause().resume();
        input.setText("LP0002-1");
        waitUntil(() -> errorStrip(screen).startsWith("该包裹已集货"));
    }

    @Test
    public void onAPhoneTheCameraVariantOpensAndLooksTheWaybillUp() throws Exception {
        ShadowBuild.setModel("Phone");
        AppUriProxy.openUri("warehouse", "/output/setGoodsBind");
        MSetGoodsActivity screen = next(MSetGoodsActivity.class);
        surfaceReady((SurfaceView) screen.findViewById(R.id.surface_view));
        Camera camera = camera(screen, 2);
        byte[] frame = ScanFeed.frame("LP0001-1", BarcodeFormat.CODE_128, 640, 480);
        TextView cabinet = screen.findViewById(R.id.locTwo);
        for (int i = 0; i < 250 && !"A-01-01".contentEquals(cabinet.getText()); i++) {
            shadowOf(camera).invokePreviewCallback(frame);
            Thread.sleep(40);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("A-01-01", cabinet.getText().toString());
    }
}
