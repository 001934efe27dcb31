package com.milavan.warehouse;

import android.app.Activity;
import android.app.DialogFragment;
import android.hardware.Camera;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.milavan.backend.BackendServer;
import com.milavan.common.AppUriProxy;
import com.milavan.warehouse.activity.ChooseOwnerActivity;
import com.milavan.warehouse.activity.DimensionActivity;
import com.milavan.warehouse.activity.PackageActivity;
import com.milavan.warehouse.activity.ScannerActivity;
import com.milavan.warehouse.business.datatype.NewProduct;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static com.milavan.warehouse.WarehouseTestSupport.camera;
import static com.milavan.warehouse.WarehouseTestSupport.next;
import static com.milavan.warehouse.WarehouseTestSupport.surfaceReady;
import static com.milavan.warehouse.WarehouseTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** New-product maintenance from the camera scan through every step to its end. */
@RunWith(RobolectricTestRunner.class)
public class NewProductTest {

    @Before
    public void setUp() {
        BackendServer.start();
        WarehouseTestSupport.loggedIn();
    }

    @After
    public void tearDown() {
        BackendServer.stop();
    }

    private static void clickRow(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static String toast() {
        ShadowLooper.idleMainLooper();
        return ShadowToast.getTextOfLatestToast();
    }

    private static void nextStep(Activity activity) {
        activity.findViewById(R.id.next).performClick();
    }

    @Test
    public void scanThroughEveryStepToTheEnd() throws Exception {
        AppUriProxy.openUri("warehouse", "/input/keepNewGoods");
        final ScannerActivity scanner = next(ScannerActivity.class);
        surfaceReady((SurfaceView) scanner.findViewById(R.id.surface_view));
        final Camera camera = camera(scanner, 2);
        assertNotNull(camera);
        byte[] frame = ScanFeed.frame("6901234567892", BarcodeFormat.EAN_13, 640, 480);
        for (int i = 0; i < 250 && !scanner.isFinishing(); i++) {
            shadowOf(camera).invokePreviewCallback(frame);
            Thread.sleep(40);
            ShadowLooper.idleMainLooper();
        }

        ChooseOwnerActivity owners = next(ChooseOwnerActivity.class);
        clickRow((RecyclerView) owners.findViewById(R.id.list), 0);

        PackageActivity pack = next(PackageActivity.class);
        RecyclerView rows = pack.findViewById(R.id.list);
        clickRow(rows, 1);
        ShadowLooper.idleMainLooper();
        DialogFragment dialog = (DialogFragment) pack.getFragmentManager().findFragmentByTag("chooseList");
        RecyclerView choices = dialog.getView().findViewById(R.id.list);
        clickRow(choices, 1);
        ShadowLooper.idleMainLooper();
        assertEquals("整箱", NewProduct.mCurrent.packMode.value.key);
        nextStep(pack);

        DimensionActivity weight = next(DimensionActivity.class);
        assertEquals("34.6", ((EditText) weight.findViewById(R.id.dimensionInput)).getText().toString());
        nextStep(weight);
        nextStep(next(DimensionActivity.class));
        nextStep(next(DimensionActivity.class));
        nextStep(next(DimensionActivity.class));

        PackageActivity sales = next(PackageActivity.class);
        nextStep(sales);
        DimensionActivity date = next(DimensionActivity.class);
        assertEquals("效期管理", ((TextView) date.findViewById(R.id.title)).getText().toString());
        assertEquals("360", ((EditText) date.findViewById(R.id.dimensionInput)).getText().toString());
        nextStep(date);
        nextStep(next(PackageActivity.class));
        nextStep(next(PackageActivity.class));
        assertEquals("功德圆满", toast());
    }

    private PackageActivity productStarted() throws Exception {
        PackageActivity.start(Robolectric.buildActivity(Activity.class).setup().get(), 1);
        return next(PackageActivity.class);
    }

    @Test
    public void emptyOrZeroValuesAreRefusedWithTheirOwnWarning() throws Exception {
        productStarted();
        NewProduct.mCurrent.volume.length.value = 0f;
        DimensionActivity.start(DimensionActivity.LENGTH, Robolectric.buildActivity(Activity.class).setup().get());
        DimensionActivity length = next(DimensionActivity.class);
        assertEquals("", ((EditText) length.findViewById(R.id.dimensionInput)).getText().toString());
        nextStep(length);
        assertEquals("请填写长度", toast());

        DimensionActivity.start(DimensionActivity.WEIGHT, length);
        DimensionActivity weight = next(DimensionActivity.class);
        ((EditText) weight.findViewById(R.id.dimensionInput)).setText("abc");
        nextStep(weight);
        assertEquals("请填写重量", toast());

        DimensionActivity.start(DimensionActivity.DATE_MANAGE, weight);
        DimensionActivity date = next(DimensionActivity.class);
        ((EditText) date.findViewById(R.id.dimensionInput)).setText("");
        nextStep(date);
        assertEquals("请填写保质期天数", toast());
        assertEquals(null, shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void repairNumberIsKeptAndALockedOneWarns() throws Exception {
        PackageActivity first = productStarted();
        PackageActivity.start(first, 2);
        PackageActivity sales = next(PackageActivity.class);
        RecyclerView rows = sales.findViewById(R.id.list);
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 1600);
        EditText repair = rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.value);
        assertEquals("20", repair.getText().toString());
        repair.setText("");
        nextStep(sales);
        assertEquals("请填写补货数量", toast());
        repair.setText("8");
        assertEquals(Integer.valueOf(8), NewProduct.mCurrent.repairNum.value);

        NewProduct.mCurrent.repairNum.isEdit = false;
        PackageActivity.start(sales, 2);
        PackageActivity locked = next(PackageActivity.class);
        RecyclerView lockedRows = locked.findViewById(R.id.list);
        lockedRows.measure(0, 0);
        lockedRows.layout(0, 0, 480, 1600);
        EditText lockedRepair = lockedRows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.value);
        assertEquals("8", lockedRepair.getText().toString());
        assertEquals(false, lockedRepair.isEnabled());
    }
}
