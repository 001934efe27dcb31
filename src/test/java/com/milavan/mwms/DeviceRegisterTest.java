package com.milavan.mwms;

import android.app.Application;
import android.content.Intent;

import com.ali.user.mobile.login.ui.UserLoginActivity;
import com.milavan.backend.BackendServer;
import com.milavan.backend.api.ShellApi;
import com.milavan.cnloginsdk.CNLoginManager;
import com.milavan.one.common.login.LoginManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;


import static com.milavan.cnloginsdk.LoginTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * MwmsApp's device-registration paths: a login refused with code 30002 and the login pre-check
 * broadcast with errorCode 218002 both open the device-register Weex page (Orange setting of the
 * CNO_DABAO domain) through the common module's lego route.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class DeviceRegisterTest {

    private Application app;
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = freshAppLogin();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        BackendServer.stop();
    }

    private Result login(String account, String password) throws Exception {
        Result result = new Result();
        LoginManager.doLogin(null, result);
        UserLoginActivity page = startNext(app, UserLoginActivity.class).get();
        passwordLogin(page, account, password);
        return result;
    }

    private void assertRegisterPageOpened() throws Exception {
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals("com.milavan.common.weex.WeexActivity",
                app.getPackageManager().resolveActivity(page, 0).activityInfo.name);
        assertEquals(server.url() + ShellApi.DEVICE_REGISTER_PAGE, page.getData().getQueryParameter("url"));
    }

    @Test
    public void unregisteredDeviceOpensTheRegisterPage() throws Exception {
        // the account server's pre-check refuses the device (218002): the app shows the device id
        Result result = login("device", "device123");
        assertRegisterPageOpened();
        assertTrue(ShadowToast.showedToast(CNLoginManager.getUtdid()));
        assertFalse(result.done());
    }

    @Test
    public void loginRefusedWith30002OpensTheRegisterPage() throws Exception {
        // the session exchange refuses this device with code 30002
        server.mtop("mtop.milavan.cboss.cnaccount.convert.havana", c -> {
            throw new BackendServer.Fail("30002", "设备未注册");
        });
        Result result = login("worker", "worker123");
        waitFor(result::done);
        assertEquals(Integer.valueOf(30002), result.code);
        assertRegisterPageOpened();
    }
}
