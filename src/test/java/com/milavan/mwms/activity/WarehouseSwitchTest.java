package com.milavan.mwms.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ali.user.mobile.login.ui.UserLoginActivity;
import com.milavan.backend.BackendServer;
import com.milavan.backend.api.ShellApi;
import com.milavan.base.user.LoginHelper;
import com.milavan.cnloginsdk.LoginTestSupport;
import com.milavan.mwms.R;
import com.milavan.one.common.login.LoginManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static com.milavan.cnloginsdk.LoginTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Switching warehouse from the home screen: the list from the server, the search filter and
 * the change request, whose event the home screen takes up.
 */
@RunWith(RobolectricTestRunner.class)
public class WarehouseSwitchTest {

    /** The backend's account id of "worker". */
    private static final long WORKER = 10001L;
    private Application app;
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        freshAppLogin();
        app = RuntimeEnvironment.getApplication();
        home = loginToHome(app);
    }

    @After
    public void tearDown() {
        BackendServer.stop();
    }

    /** Logs in as the app does; MwmsApp's login handler opens the home screen, which loads the user. */
    static HomeActivity loginToHome(Application app) throws Exception {
        Result result = new Result();
        LoginManager.doLogin(null, result);
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        UserLoginActivity page = startNext(app, UserLoginActivity.class).get();
        passwordLogin(page, "worker", "worker123");
        LoginTestSupport.waitFor(result::done);
        assertNotNull(result.sid);
        HomeActivity home = startNext(app, HomeActivity.class).get();
        TextView warehouse = home.findViewById(R.id.warehouse);
        waitFor(() -> warehouse.getText().toString().startsWith("杭州仓"));
        return home;
    }

    /** The warehouse page as the home screen's warehouse button opens it, with its list loaded. */
    private WarehouseActivity openWarehouses() throws Exception {
        home.findViewById(R.id.warehouse).performClick();
        Intent intent = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(WarehouseActivity.class.getName(), intent.getComponent().getClassName());
        WarehouseActivity page = Robolectric.buildActivity(WarehouseActivity.class, intent).setup().get();
        waitFor(() -> rows(page).contains("广州仓"));
        return page;
    }

    @Test
    public void searchThenChangeWarehouse() throws Exception {
        WarehouseActivity page = openWarehouses();
        // search row, then the warehouses under their regions
        assertEquals(Arrays.asList("search", "华东", "杭州仓", "宁波仓", "华南", "广州仓"), rows(page));
        assertEquals(View.GONE, page.findViewById(R.id.searchLayer).getVisibility());

        row(page, "search").performClick();
        idle();
        assertEquals(View.VISIBLE, page.findViewById(R.id.searchLayer).getVisibility());
        EditText input = page.findViewById(R.id.searchInput);
        input.setText("州");
        idle();
        assertEquals(Arrays.asList("杭州仓", "广州仓"), rows(page));
        input.setText("上海");
        idle();
        assertTrue("no warehouse matches", rows(page).isEmpty());
        page.findViewById(R.id.searchCancel).performClick();
        idle();
        assertEquals(View.GONE, page.findViewById(R.id.searchLayer).getVisibility());
        assertEquals(6, rows(page).size());

        // a warehouse the server no longer grants: the page stays and says why
        JSONObject ningbo = ShellApi.state().warehouses.remove("75778");
        row(page, "宁波仓").performClick();
        waitFor(() -> ShadowToast.showedToast("没有该仓库的权限"));
        assertFalse(page.isFinishing());
        assertEquals("75777", ShellApi.state().currentWarehouse.get(WORKER));
        ShellApi.state().warehouses.put("75778", ningbo);

        row(page, "search").performClick();
        idle();
        input.setText("广州");
        idle();
        row(page, "广州仓").performClick();
        waitFor(page::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals("75801", ShellApi.state().currentWarehouse.get(WORKER));
        // the home screen takes the Warehouse event
        waitFor(() -> ((TextView) home.findViewById(R.id.warehouse)).getText().toString().startsWith("广州仓"));
        assertEquals("75801", LoginHelper.whId);
        assertEquals("广州仓", LoginHelper.whName);
        assertEquals("75801", FirstActivity.warehouse.whId);
    }

    private static RecyclerView list(Activity page) {
        return page.findViewById(R.id.list);
    }

    /** The texts of the rows shown, or "search" for the search row. */
    private static List<String> rows(Activity page) {
        RecyclerView list = list(page);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if ("search".equals(child.getTag())) {
                rows.add("search");
                continue;
            }
            TextView text = child.findViewById(R.id.text);
            if (text == null) {
                text = child.findViewById(R.id.index);
            }
            rows.add(text.getText().toString());
        }
        return rows;
    }

    private static View row(Activity page, String text) {
        List<String> rows = rows(page);
        int i = rows.indexOf(text);
        assertTrue("no row " + text + " in " + rows, i >= 0);
        return list(page).getChildAt(i);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Runs the main looper, its clock too, until the condition holds (HTTP answers come from other threads). */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }
}
