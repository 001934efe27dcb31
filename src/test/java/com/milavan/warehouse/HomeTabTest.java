package com.milavan.warehouse;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.milavan.backend.BackendServer;
import com.milavan.common.AppUriProxy;
import com.milavan.warehouse.fragment.WareHouseFragment;
import com.taobao.pandora.lego.Router;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.milavan.warehouse.WarehouseTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The warehouse home tab shows the inventory query's result. */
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
        final FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final Fragment[] made = new Fragment[1];
        // the home screen asks the warehouse module for its tab
        AppUriProxy.openUri("warehouse", "/fragment/main", new Router.Callback() {
            @Override
            public void onResult(Fragment fragment) {
                made[0] = fragment;
            }
        });
        Fragment tab = made[0];
        assertTrue(tab instanceof WareHouseFragment);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        final TextView result = tab.getView().findViewById(R.id.warehouse_inventory_result);
        waitUntil(() -> result.getText().length() > 0);
        assertEquals("库存 2332：可用 100", result.getText().toString());
    }
}
