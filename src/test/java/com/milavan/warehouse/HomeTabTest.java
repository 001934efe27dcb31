package com.milavan.warehouse;

import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.milavan.backend.BackendServer;
import com.milavan.warehouse.fragment.WareHouseFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.milavan.warehouse.WarehouseTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;

/** Job (g): the warehouse home tab shows the inventory query's result. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

    @Before
    public void setUp() {
        BackendServer.start();
        WarehouseTestSupport.appStarted();
    }

    @After
    public void tearDown() {
        BackendServer.stop();
    }

    @Test
    public void homeTabShowsTheInventoryQueryResult() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WareHouseFragment tab = new WareHouseFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        final TextView result = tab.getView().findViewById(R.id.warehouse_inventory_result);
        waitUntil(() -> result.getText().length() > 0);
        assertEquals("库存 2332：可用 100", result.getText().toString());
    }
}
