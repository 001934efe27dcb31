package com.milavan.mwms.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.milavan.common.h5.module.HttpModule;
import com.milavan.common.menu.MainNavigateTabIndicator;
import com.milavan.common.menu.MainNavigateTabViewPager;
import com.milavan.me.fragment.MyInfoFragment;
import com.milavan.mwms.R;
import com.milavan.warehouse.fragment.WareHouseFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The tab host is reached only by its lego URL mwms://com.milavan.mwms/main (a page opens it
 * through its wms-http plug-in); its pages are the fragments the module routers hand back.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void routeOpensTheTabHostWithTheModulesPages() {
        // an H5 page asks its wms-http plug-in to open the URL
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(new HttpModule().execute("open", "{\"url\":\"mwms://com.milavan.mwms/main\"}", null));
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        MainNavigateTabViewPager pager = main.findViewById(R.id.id_pager);
        // the warehouse and me modules answer /fragment/main; no module serves "data"
        assertEquals(2, pager.getAdapter().getCount());
        assertTrue(pager.getCurrentPrimaryItem() instanceof WareHouseFragment);
        MainNavigateTabIndicator indicator = main.findViewById(R.id.id_indicator);
        assertEquals(3, indicator.getMainNavigateTab().getTabParams().size());

        indicator.getTabView(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(pager.getCurrentPrimaryItem() instanceof MyInfoFragment);
    }
}
