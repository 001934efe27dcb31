package com.milavan.one.common.oneapp;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.milavan.backend.BackendServer;
import com.milavan.mwms.activity.SplashActivity;
import com.milavan.one.common.R;
import com.milavan.one.common.config.AppConfig;
import com.milavan.policy.PolicyDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start: OneApp from the manifest, then the launcher SplashActivity on a zh-CN device.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class StartTest {

    private static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

    private Application app;
    private SecurityManager previous;

    /** Turns System.exit into an exception that carries the status. */
    static class ExitTrap extends SecurityException {
        final int status;

        ExitTrap(int status) {
            this.status = status;
        }
    }

    @Before
    public void setUp() {
        BackendServer.start();
        app = RuntimeEnvironment.getApplication();
        previous = System.getSecurityManager();
        // AppConfig's statics live as long as the test class loader
        AppConfig.getTimeMap().clear();
    }

    @After
    public void tearDown() {
        System.setSecurityManager(previous);
        BackendServer.stop();
    }

    private void trapExit() {
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new ExitTrap(status);
            }

            @Override
            public void checkPermission(java.security.Permission perm) {
            }
        });
    }

    private SplashActivity startSplash() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(app, SplashActivity.class.getName());
        ActivityController<SplashActivity> c = Robolectric.buildActivity(SplashActivity.class, launcher).setup();
        return c.get();
    }

    /** Idles the main looper until the splash's wait task has reported (a real worker thread). */
    private void waitForInit(SplashActivity activity) throws InterruptedException {
        for (int i = 0; i < 250; i++) {
            ShadowLooper.idleMainLooper();
            if (ShadowDialog.getLatestDialog() != null || AppConfig.getTimeMap().containsKey("splashFinish")
                    || shadowOf(activity).getLastRequestedPermission() != null) {
                return;
            }
            Thread.sleep(20);
        }
        fail("the splash never went on");
    }

    private boolean policyPending() {
        return app.getSharedPreferences("deviceInfo", 0).getBoolean("policy", true);
    }

    @Test
    public void firstStartInitialisesAppAndShowsPolicy() throws Exception {
        assertTrue(app instanceof OneApp);
        assertNotNull(OneApp.instance());
        assertEquals("701287", AppConfig.getChannel());
        assertFalse(AppConfig.isInternationalization());
        assertTrue(AppConfig.isOnlineEnv());

        SplashActivity splash = startSplash();
        waitForInit(splash);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PolicyDialog);
        assertTrue(dialog.isShowing());
        assertEquals("温馨提示", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        assertTrue(((TextView) dialog.findViewById(R.id.message)).getText().toString().contains("《隐私权政策》"));
        assertTrue(AppConfig.ignoreTime);
        assertTrue(policyPending());
    }

    @Test
    public void acceptStoresConsentAsksPermissionsAndGoesToLogin() throws Exception {
        shadowOf(app).grantPermissions(PERMISSIONS);
        SplashActivity splash = startSplash();
        waitForInit(splash);
        PolicyDialog dialog = (PolicyDialog) ShadowDialog.getLatestDialog();

        dialog.findViewById(R.id.positive).performClick();
        ShadowLooper.idleMainLooper();

        assertFalse(dialog.isShowing());
        assertFalse(policyPending());
        // both permissions granted: LoginManager.doLogin() ran and the splash end was stamped
        assertTrue(AppConfig.getTimeMap().containsKey("splashFinish"));
    }

    @Test
    public void deniedPermissionsEndTheProcess() throws Exception {
        SplashActivity splash = startSplash();
        waitForInit(splash);
        ((PolicyDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.positive).performClick();
        ShadowLooper.idleMainLooper();

        ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
        assertNotNull(asked);
        assertEquals(2, asked.requestedPermissions.length);
        splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        ShadowLooper.idleMainLooper();

        // denied for good: the forward-to-settings dialog; cancelling it exits
        AlertDialog settings = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(settings);
        trapExit();
        try {
            settings.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            ShadowLooper.idleMainLooper();
            fail("expected System.exit");
        } catch (ExitTrap e) {
            assertEquals(0, e.status);
        }
        assertFalse(AppConfig.getTimeMap().containsKey("splashFinish"));
    }

    @Test
    public void declineExitsAndKeepsThePolicyPending() throws Exception {
        SplashActivity splash = startSplash();
        waitForInit(splash);
        PolicyDialog dialog = (PolicyDialog) ShadowDialog.getLatestDialog();

        trapExit();
        try {
            dialog.findViewById(R.id.negtive).performClick();
            fail("expected System.exit");
        } catch (ExitTrap e) {
            assertEquals(0, e.status);
        }
        assertTrue(policyPending());
        assertNull(shadowOf(splash).getLastRequestedPermission());
    }

    @Test
    public void policyLinkOpensThePolicyPage() throws Exception {
        SplashActivity splash = startSplash();
        waitForInit(splash);
        TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message);
        Spanned text = (Spanned) message.getText();
        ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(1, spans.length);
        assertEquals("《隐私权政策》", text.subSequence(text.getSpanStart(spans[0]), text.getSpanEnd(spans[0])).toString());

        spans[0].onClick(message);

        Intent next = shadowOf(app).getNextStartedActivity();
        boolean pageInBuild;
        try {
            Class.forName("com.milavan.common.h5.windvane.NormalWebviewActivity");
            pageInBuild = true;
        } catch (ClassNotFoundException e) {
            pageInBuild = false;
        }
        if (pageInBuild) {
            assertEquals("com.milavan.common.h5.windvane.NormalWebviewActivity", next.getComponent().getClassName());
            assertEquals("https://policy.example/cn/rf_policy/index.html", next.getStringExtra("url"));
        } else {
            // the code looks the page up by name: while it is not in the build, nothing opens
            assertNull(next);
        }
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void laterStartSkipsThePolicy() throws Exception {
        app.getSharedPreferences("deviceInfo", 0).edit().putBoolean("policy", false).commit();
        shadowOf(app).grantPermissions(PERMISSIONS);

        SplashActivity splash = startSplash();
        waitForInit(splash);

        assertFalse(ShadowDialog.getLatestDialog() instanceof PolicyDialog);
        assertTrue(AppConfig.getTimeMap().containsKey("splashFinish"));
    }
}
