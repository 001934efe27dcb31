package com.milavan.me.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.milavan.backend.BackendServer;
import com.milavan.common.h5.windvane.NormalWebviewActivity;
import com.milavan.me.R;
import com.milavan.one.common.config.AppConfig;
import com.milavan.one.hybrid.common.utils.DataKeepEx;
import com.milavan.one.hybrid.common.utils.DeviceUtil;
import com.milavan.one.common.app.DomainHelper;
import com.milavan.one.common.urlrouter.RouterHelper;
import com.milavan.phoenix.Phoenix;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The about page as the home screen's user button opens it (Phoenix warehouse/me/about) and
 * what it offers: update check, policy, feedback, Wi-Fi test, country, scan mode, RF power, log upload.
 * Logout from here is tested in LoginManagerTest.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutMeActivityTest {

    @After
    public void tearDown() {
        BackendServer.stop();
    }

    @Test
    public void aboutPageActions() throws Exception {
        BackendServer server = BackendServer.start();
        Application app = RuntimeEnvironment.getApplication();
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        ShadowBuild.setModel("RH80");
        // the routes are built as the home screen builds them once the user is loaded
        RouterHelper.getInstance().buildRoutesWithRemoteSync(DomainHelper.getInstance());
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        Phoenix.navigation(home, "warehouse/me/about").start();
        Intent intent = shadowOf(home).getNextStartedActivity();
        ResolveInfo target = app.getPackageManager().resolveActivity(intent, 0);
        assertEquals(AboutMeActivity.class.getName(), target.activityInfo.name);
        AboutMeActivity about = Robolectric.buildActivity(AboutMeActivity.class, intent).setup().get();
        assertEquals("V" + com.milavan.base.init.task.AppEnvInit.getVersionName(), ((TextView) about.findViewById(R.id.version)).getText().toString());

        // update check: the update service is asked, and says there is nothing newer
        long checks = server.calls().stream().filter("mtop mtop.client.mudp.update"::equals).count();
        about.findViewById(R.id.updateApp).performClick();
        waitFor(() -> server.calls().stream().filter("mtop mtop.client.mudp.update"::equals).count() > checks);

        about.findViewById(R.id.policy).performClick();
        Intent policy = shadowOf(about).getNextStartedActivity();
        assertEquals(NormalWebviewActivity.class.getName(), policy.getComponent().getClassName());
        assertEquals("https://policy.example/cn/rf_policy/en_index.html", policy.getStringExtra("url"));

        about.findViewById(R.id.feed_back).performClick();
        Intent feedback = shadowOf(about).getNextStartedActivity();
        assertEquals(NormalWebviewActivity.class.getName(), feedback.getComponent().getClassName());
        assertTrue(feedback.getStringExtra("url").startsWith("https://feedback.example/"));

        about.findViewById(R.id.wifi_test).performClick();
        Intent wifi = shadowOf(about).getNextStartedActivity();
        assertEquals("com.milavan.wos.rfsuites.activity.INetAnalyzeActivity", wifi.getComponent().getClassName());
        assertNotNull(app.getPackageManager().resolveActivity(wifi, 0));

        // country: Korean is kept as language ko, country KR
        about.findViewById(R.id.change_country).performClick();
        AlertDialog countries = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(countries).clickOnItem(2);
        idle();
        assertTrue(ShadowToast.showedToast("设置成功"));
        DataKeepEx config = new DataKeepEx(app, "app_config_common_liter");
        assertEquals("ko", config.get(AppConfig.KEY_LOCALE_LANGUAGE, ""));
        assertEquals("KR", config.get(AppConfig.KEY_LOCALE_COUNTRY, ""));

        // scan mode: the device has a camera, so the switch is there and sets the scan mode
        Switch scan = about.findViewById(R.id.switch2RF);
        boolean before = DeviceUtil.isPDA(app);
        scan.setChecked(!before);
        assertEquals(!before, DeviceUtil.isPDA(app));

        // RF power (an RH80 reader): digits are kept for the reader, anything else is refused
        about.findViewById(R.id.set_power).performClick();
        android.support.v7.app.AlertDialog power = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        EditText value = power.findViewById(R.id.et);
        assertEquals("1", value.getText().toString());
        value.setText("25");
        power.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(25, new DataKeepEx(app, "power").getInt("power", 1));
        about.findViewById(R.id.set_power).performClick();
        power = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) power.findViewById(R.id.et)).setText("2x");
        power.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(ShadowToast.showedToast("必须是数字"));
        assertEquals(25, new DataKeepEx(app, "power").getInt("power", 1));
        about.findViewById(R.id.set_power).performClick();
        power = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) power.findViewById(R.id.et)).setText("99999999999");
        power.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(25, new DataKeepEx(app, "power").getInt("power", 1));

        // log upload with no log of the day: says it failed and closes the progress dialog
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        about.findViewById(R.id.uploadissue).performClick();
        ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        waitFor(() -> !loading.isShowing());
        assertTrue(ShadowToast.showedToast(app.getString(com.milavan.base.R.string.upload_fail)));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            idle();
            Thread.sleep(20);
        }
    }
}
