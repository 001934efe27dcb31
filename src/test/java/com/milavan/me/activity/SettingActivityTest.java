package com.milavan.me.activity;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.milavan.backend.BackendServer;
import com.milavan.backend.api.ShellApi;
import com.milavan.me.R;
import com.milavan.me.view.UpdateDialog;
import com.taobao.pandora.lego.UriProxy;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.Callable;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The settings page, reached by its lego URL mwms://com.milavan.me/setting from a page of the
 * app: its update check (mtop) offers the server's newer build, and confirming downloads it and
 * hands it to the installer.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @After
    public void tearDown() {
        BackendServer.stop();
    }

    @Test
    public void updateCheckOffersTheNewBuildAndDownloadsIt() throws Exception {
        BackendServer.start();
        ShellApi.State s = ShellApi.state();
        s.releaseVersionName = "99.0.0";
        s.releaseInfo = "修复扫描问题";
        s.releaseApk = new byte[3 << 20];
        Arrays.fill(s.releaseApk, (byte) 7);
        Application app = RuntimeEnvironment.getApplication();

        AboutMeActivity page = Robolectric.buildActivity(AboutMeActivity.class).setup().get();
        UriProxy.openUri(page, "mwms://com.milavan.me/setting");
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), intent.getComponent().getClassName());
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();

        setting.findViewById(R.id.updateApp).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("有新版本", ((TextView) offer.findViewById(R.id.title)).getText().toString());
        assertEquals("新版本更新：修复扫描问题", ((TextView) offer.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("更新包大小: 3M", ((TextView) offer.findViewById(R.id.tv_packet_size)).getText().toString());

        offer.findViewById(R.id.btn_confirm).performClick();
        assertFalse(offer.isShowing());
        File apk = new File(app.getExternalCacheDir(), "com.milavan.one.apk");
        waitFor(() -> apk.length() == s.releaseApk.length && shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }
}
