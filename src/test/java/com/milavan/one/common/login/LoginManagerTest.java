package com.milavan.one.common.login;

import android.app.Application;

import com.ali.user.mobile.login.ui.UserLoginActivity;
import com.milavan.backend.BackendServer;
import com.milavan.cnloginsdk.CNLoginManager;
import com.milavan.cnloginsdk.LoginTestSupport;
import com.milavan.me.activity.AboutMeActivity;
import com.milavan.mwms.activity.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import static com.milavan.cnloginsdk.LoginTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Login and logout as the app runs them: OneApp installs OneAppLoginHandler, LoginManager sets the
 * SDK up through CNLoginAdapter (with ExCNUserLoginFragment as the password page).
 */
@RunWith(RobolectricTestRunner.class)
public class LoginManagerTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        freshAppLogin();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        BackendServer.stop();
    }

    @Test
    public void loginThenLogoutReturnsToTheLoginPage() throws Exception {
        Result result = new Result();
        LoginManager.doLogin(null, result);
        UserLoginActivity page = startNext(app, UserLoginActivity.class).get();
        assertTrue(page.getCurrentFragment() instanceof ExCNUserLoginFragment);
        passwordLogin(page, "worker", "worker123");
        waitFor(result::done);

        assertEquals(CNLoginManager.getCnSid(), result.sid);
        assertTrue(LoginManager.isLogined());
        assertEquals(1001L, UserManager.getCnUserId());

        // MwmsApp's login handler opens the home screen; logging out from the about page goes
        // back to the login page
        startNext(app, HomeActivity.class);
        AboutMeActivity about = Robolectric.buildActivity(AboutMeActivity.class).setup().get();
        view(about, "logout_button").performClick();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertFalse(LoginManager.isLogined());
        assertNull(CNLoginManager.getCnSid());
        assertTrue(BackendServer.current().calls().contains("mtop mtop.milavan.cboss.cnaccount.session.invalid"));
        waitFor(() -> reportedWithoutError("/api/equipment/loginLog/updateEquipmentLog"));
        startNext(app, UserLoginActivity.class);
    }
}
