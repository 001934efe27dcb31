package com.milavan.mwms;

import android.Manifest;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.ali.user.mobile.login.ui.UserLoginActivity;
import com.milavan.backend.BackendServer;
import com.milavan.backend.api.LoginApi;
import com.milavan.backend.api.ShellApi;
import android.taobao.windvane.fragment.WVWebViewFragment;
import com.milavan.common.h5.windvane.WVWebviewActivity;
import com.milavan.base.database.EventUtils;
import com.milavan.base.user.LoginHelper;
import com.milavan.mwms.activity.WarehouseActivity;
import com.milavan.one.common.config.AppConfig;
import com.milavan.mwms.activity.HomeActivity;
import com.milavan.mwms.activity.SplashActivity;
import com.milavan.one.common.login.LoginManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import static com.milavan.cnloginsdk.LoginTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home screen as the app reaches it: the launcher splash, the login page, MwmsApp's login
 * handler, then HomeActivity loading the user and the menus from the backend.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class HomeActivityTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        freshAppLogin();
        app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("deviceInfo", 0).edit().putBoolean("policy", false).commit();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    @After
    public void tearDown() {
        BackendServer.stop();
    }

    /** From the launcher through the login page to the home screen; returns the home screen. */
    static HomeActivity loginToHome(Application app) throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(app, SplashActivity.class.getName());
        Robolectric.buildActivity(SplashActivity.class, launcher).setup();
        waitFor(() -> peek(app, UserLoginActivity.class));
        UserLoginActivity page = startNext(app, UserLoginActivity.class).get();
        passwordLogin(page, "worker", "worker123");
        waitFor(() -> peek(app, HomeActivity.class));
        HomeActivity home = startNext(app, HomeActivity.class).get();
        RecyclerView grid = (RecyclerView) view(home, "contentMenu");
        waitFor(() -> grid.getAdapter().getItemCount() > 1);
        return home;
    }

    static boolean peek(Application app, Class<?> type) {
        Intent next = shadowOf(app).peekNextStartedActivity();
        return next != null && next.getComponent() != null && type.getName().equals(next.getComponent().getClassName());
    }

    @Test
    public void loginFromTheSplashShowsTheUsersPinnedMenus() throws Exception {
        HomeActivity home = loginToHome(app);
        assertEquals("张三", ((TextView) view(home, "name")).getText().toString());
        // the loading dialog shown for the user and menus is gone with their answer
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // the drawer holds every menu row: 出库, 零售通集货, 容器绑定, 交接 (two children), 工具, 照片采集, 关于
        ExpandableListView drawer = (ExpandableListView) view(home, "leftList");
        assertEquals(7, drawer.getExpandableListAdapter().getGroupCount());
        assertEquals(2, drawer.getExpandableListAdapter().getChildrenCount(3));
        // the grid: the user header, the group of the pinned menu, the pinned menu
        assertEquals(Arrays.asList("你好，张三", "出库", "零售通集货"), gridTexts(home));

        // the background start-up: the user's warehouse looked up, config and grey-menu lists,
        // update check, device info and login log sent
        ShellApi.State s = ShellApi.state();
        waitFor(() -> s.deviceLogins.size() == 1 && AppConfig.getGrepMap() != null && !s.equipmentLogs.isEmpty());
        assertEquals(LoginHelper.getWhId(), s.deviceLogins.get(0).getString("wh_id"));
        waitFor(() -> reportedWithoutError("/api/app/equipment/addAppLoginInfo")
                && reportedWithoutError("/api/equipment/loginLog/addEquipmentLog"));
        List<String> calls = BackendServer.current().calls();
        assertTrue(calls.contains("POST /api/app/equipment/queryUpdateInfo"));
        assertTrue(calls.contains("GET /api/diamond/getDiamondInfo"));
    }

    /** The texts of the home grid's rows as laid out. */
    static List<String> gridTexts(HomeActivity home) {
        RecyclerView grid = (RecyclerView) laidOut(view(home, "contentMenu"));
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            texts.add(((TextView) grid.getChildAt(i).findViewById(R.id.text)).getText().toString());
        }
        return texts;
    }

    static View laidOut(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        return root;
    }

    /** Runs the drawer's slide: frames drawn while the clock moves on. */
    static void settle(HomeActivity home) {
        View decor = home.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 60; i++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            laidOut(decor).draw(canvas);
        }
    }

    /** The first view under root showing exactly this text. */
    static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = withText(g.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Clicks the grid row showing this text. */
    static void clickGridRow(HomeActivity home, String text) {
        gridTexts(home);
        RecyclerView grid = (RecyclerView) view(home, "contentMenu");
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (withText(grid.getChildAt(i), text) != null) {
                grid.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no grid row " + text);
    }

    static String activityFor(Intent intent) {
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        return info == null ? null : info.activityInfo.name;
    }

    @Test
    public void pinAndUnpinInTheDrawerAreReportedAndShownInTheGrid() throws Exception {
        HomeActivity home = loginToHome(app);
        view(home, "menu").performClick();
        settle(home);
        DrawerLayout drawer = (DrawerLayout) view(home, "drawerLayout");
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        ExpandableListView list = (ExpandableListView) view(home, "leftList");
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // pin 容器绑定 (row 2), unpin 零售通集货 (row 1)
        adapter.getGroupView(2, false, null, list).findViewById(R.id.mark).performClick();
        adapter.getGroupView(1, false, null, list).findViewById(R.id.mark).performClick();
        // a key closes the drawer; closing it rebuilds the grid and reports the marks
        home.onKeyDown(KeyEvent.KEYCODE_DPAD_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        settle(home);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        assertEquals(Arrays.asList("你好，张三", "出库", "容器绑定"), gridTexts(home));
        Set<String> pins = ShellApi.state().pins.get(worker().id);
        waitFor(() -> pins.contains("102") && !pins.contains("101"));
        assertEquals(1, pins.size());
    }

    @Test
    public void menuEntriesOpenTheirRoutesOrWindVanePages() throws Exception {
        // 便捷交接 pinned on the server; the server's grey-menu list makes it an H5 page
        ShellApi.state().pins.put(worker().id, pinned("101", "105"));
        String page = BackendServer.current().url() + "/h5/handover/easy.html";
        HomeActivity home = loginToHome(app);
        assertEquals(Arrays.asList("你好，张三", "出库", "零售通集货", "便捷交接"), gridTexts(home));

        clickGridRow(home, "零售通集货");
        Intent route = shadowOf(home).getNextStartedActivity();
        // set-goods is rewritten to the device's page (-m on a phone)
        assertEquals("oneapp://com.milavan.mwms/warehouse/output/MSetGoods", route.getData().buildUpon().clearQuery().build().toString());
        assertEquals("出库", route.getData().getQueryParameter("__np_title"));
        assertEquals("warehouse/output/set-goods", route.getData().getQueryParameter("__nm_key"));
        assertEquals("零售通集货", route.getData().getQueryParameter("__nm_name"));
        assertEquals("com.milavan.warehouse.activity.MSetGoodsActivity", activityFor(route));
        // the opened menu is reported to the gold log (code 13) with its route
        waitFor(() -> ShellApi.state().goldLogs.stream().anyMatch(q -> "13".equals(q.get("code"))
                && "零售通集货".equals(q.get("c4")) && "warehouse/output/set-goods".equals(q.get("c5"))));

        // the grey-menu list arrives with the background start-up after the user loaded
        waitFor(() -> AppConfig.getGrepMap() != null && page.equals(AppConfig.getGrepMap().get("web-handover-easy")));
        clickGridRow(home, "便捷交接");
        Intent web = shadowOf(home).getNextStartedActivity();
        assertEquals(WVWebviewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(page, web.getStringExtra(WVWebViewFragment.URL));

        // the drawer opens its entries the same way, without reports
        ExpandableListView list = (ExpandableListView) view(home, "leftList");
        list.getExpandableListAdapter().getGroupView(2, false, null, list).performClick();
        assertEquals("com.milavan.warehouse.activity.RFBindContainerActivity",
                activityFor(shadowOf(home).getNextStartedActivity()));
    }

    @Test
    public void warehouseUserAndRetryButtons() throws Exception {
        HomeActivity home = loginToHome(app);
        assertEquals("杭州仓" + home.getString(R.string.common_iconfont_icon_xiangxiazhankai),
                ((TextView) view(home, "warehouse")).getText().toString());

        view(home, "user").performClick();
        assertEquals("com.milavan.me.activity.AboutMeActivity", activityFor(shadowOf(home).getNextStartedActivity()));

        // another device pinned a menu: retry reloads the user and the menus
        ShellApi.state().pins.get(worker().id).add("201");
        view(home, "data_error_info").performClick();
        waitFor(() -> gridTexts(home).contains("照片采集"));
        assertEquals(Arrays.asList("你好，张三", "出库", "零售通集货", "工具", "照片采集"), gridTexts(home));

        // the warehouse switch page opens for a result; choosing a warehouse there switches
        view(home, "warehouse").performClick();
        ShadowActivity.IntentForResult forResult = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(4, forResult.requestCode);
        assertEquals(WarehouseActivity.class.getName(), forResult.intent.getComponent().getClassName());
        WarehouseActivity switcher = Robolectric.buildActivity(WarehouseActivity.class, forResult.intent).setup().visible().get();
        RecyclerView warehouses = (RecyclerView) view(switcher, "list");
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // header, 华东, 杭州仓, 宁波仓, 华南, 广州仓
        waitFor(() -> warehouses.getAdapter().getItemCount() == 6);
        laidOut(warehouses);
        warehouses.findViewHolderForAdapterPosition(3).itemView.performClick();
        // the chosen warehouse comes back to the home screen, which shows it and reloads the menus
        waitFor(() -> ((TextView) view(home, "warehouse")).getText().toString().startsWith("宁波仓"));
        assertEquals("75778", ShellApi.state().currentWarehouse.get(worker().id));
        assertEquals("75778", LoginHelper.getWhId());

        // from now on a menu opened from the grid is recorded as a click event; the upload that the
        // switch queued may take the row and send it on between two looks
        long events = EventUtils.getCount();
        clickGridRow(home, "零售通集货");
        waitFor(() -> EventUtils.getCount() == events + 1 || ShellApi.state().linkEvents.stream()
                .anyMatch(e -> String.valueOf(e.get("msg")).contains("\"menu_name\":\"零售通集货\"")));
    }

    static Set<String> pinned(String... ids) {
        Set<String> set = ConcurrentHashMap.newKeySet();
        set.addAll(Arrays.asList(ids));
        return set;
    }

    static LoginApi.Account worker() {
        for (LoginApi.Account a : LoginApi.state().accounts.values()) {
            if ("worker".equals(a.loginId)) return a;
        }
        throw new AssertionError("no worker account");
    }
}
