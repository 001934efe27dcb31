package com.milavan.mwms;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.ali.user.mobile.login.ui.UserLoginActivity;
import com.milavan.backend.BackendServer;
import com.milavan.mwms.activity.HomeActivity;
import com.milavan.mwms.activity.SplashActivity;
import com.milavan.one.common.login.CNLoginAdapter;
import com.milavan.one.common.login.LoginManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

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
        freshBackend();
        Field adapter = LoginManager.class.getDeclaredField("cnLoginAdapter");
        adapter.setAccessible(true);
        adapter.set(null, new CNLoginAdapter());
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
        type(page, "aliuser_login_account_et", "worker");
        type(page, "aliuser_login_password_et", "worker123");
        ((android.widget.CheckBox) view(page, "cnloginsdk_user_login_agree_protocol")).setChecked(true);
        view(page, "aliuser_login_login_btn").performClick();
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
        // the drawer holds every menu row: 出库, 零售通集货, 容器绑定, 交接 (two children), 工具, 照片采集, 关于
        ExpandableListView drawer = (ExpandableListView) view(home, "leftList");
        assertEquals(7, drawer.getExpandableListAdapter().getGroupCount());
        assertEquals(2, drawer.getExpandableListAdapter().getChildrenCount(3));
        // the grid: the user header, the group of the pinned menu, the pinned menu
        assertEquals(Arrays.asList("你好，张三", "出库", "零售通集货"), gridTexts(home));
    }

    /** The texts of the home grid's rows as laid out. */
    static List<String> gridTexts(HomeActivity home) {
        RecyclerView grid = (RecyclerView) view(home, "contentMenu");
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 800);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            texts.add(((TextView) grid.getChildAt(i).findViewById(R.id.text)).getText().toString());
        }
        return texts;
    }
}
