package com.milavan.warehouse;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.milavan.backend.BackendServer;
import com.milavan.common.AppUriProxy;
import com.milavan.warehouse.activity.InventoryListActivity;
import com.milavan.warehouse.activity.ItemDetailActivity;
import com.milavan.warehouse.activity.NoteErrorActivity;
import com.milavan.warehouse.activity.ScanByPdaActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.milavan.warehouse.WarehouseTestSupport.next;
import static com.milavan.warehouse.WarehouseTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** PDA inventory lookup by scanned or typed code, its detail page and the not-found page. */
@RunWith(RobolectricTestRunner.class)
public class InventoryLookupTest {

    @Before
    public void setUp() {
        BackendServer.start();
        WarehouseTestSupport.loggedIn();
    }

    @After
    public void tearDown() {
        BackendServer.stop();
    }

    private InventoryListActivity scan(String code) throws Exception {
        AppUriProxy.openUri("warehouse", "/scan/pda");
        ScanByPdaActivity scan = next(ScanByPdaActivity.class);
        ((EditText) scan.findViewById(R.id.test)).setText(code);
        return next(InventoryListActivity.class);
    }

    @Test
    public void scannedItemShowsStockPerLocationAndDetail() throws Exception {
        final InventoryListActivity list = scan("2332");
        final TextView total = list.findViewById(R.id.inventory_number);
        waitUntil(() -> total.getText().length() > 0);
        assertEquals("136", total.getText().toString());
        assertEquals("商品条码  2332", ((TextView) list.findViewById(R.id.item_code)).getText().toString());
        ListView rows = list.findViewById(R.id.inventory_listview);
        assertEquals(2, rows.getAdapter().getCount());

        rows.getAdapter().getView(0, null, rows).performClick();
        ItemDetailActivity detail = next(ItemDetailActivity.class);
        assertEquals("120", ((TextView) detail.findViewById(R.id.inventory)).getText().toString());
        assertEquals("100", ((TextView) detail.findViewById(R.id.available_inventory)).getText().toString());
        assertEquals("20", ((TextView) detail.findViewById(R.id.occupy_inventory)).getText().toString());
        assertEquals("批次号  B20261101", ((TextView) detail.findViewById(R.id.batch_number)).getText().toString());
    }

    @Test
    public void aCabinetCodeFallsBackFromItemToLocation() throws Exception {
        final InventoryListActivity list = scan("JA-PICK-C-001");
        final TextView cabinet = list.findViewById(R.id.cabinet_code);
        waitUntil(() -> cabinet.getText().length() > 0);
        assertEquals("库位条码   JA-PICK-C-001", cabinet.getText().toString());
        assertEquals("128", ((TextView) list.findViewById(R.id.inventory_number)).getText().toString());
    }

    @Test
    public void unknownCodeEndsOnOneErrorPage() throws Exception {
        InventoryListActivity list = scan("NO-SUCH-CODE");
        NoteErrorActivity error = next(NoteErrorActivity.class);
        assertEquals("库位或者商品条码不存在", ((TextView) error.findViewById(R.id.error_reason)).getText().toString());
        assertEquals(true, list.isFinishing());
    }

    @Test
    public void filteringAListByAnUnknownItemShowsOneErrorPage() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InventoryListActivity.class)
                .putExtra("item_code", "NO-SUCH-ITEM").putExtra("cabinet_code", "JA-PICK-C-001")
                .putExtra("search_by_itemcode", false).putExtra("is_select", true);
        Robolectric.buildActivity(InventoryListActivity.class, intent).setup();
        next(NoteErrorActivity.class);
        Thread.sleep(300);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
