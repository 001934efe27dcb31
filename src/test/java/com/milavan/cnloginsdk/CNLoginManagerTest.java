package com.milavan.cnloginsdk;

import android.app.AlertDialog;
import android.app.Application;
import android.widget.CheckBox;
import android.widget.ListView;

import com.ali.user.mobile.login.ui.UserLoginActivity;
import com.milavan.backend.api.LoginApi;
import com.milavan.cnloginsdk.config.CNConstants;
import com.milavan.cnloginsdk.config.CNSessionManager;
import com.milavan.cnloginsdk.ui.activity.AccountUpgradeActivity;
import com.milavan.cnloginsdk.ui.activity.SwitchCompanyActivity;
import com.milavan.cnloginsdk.ui.fragment.CNUserLoginFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static com.milavan.cnloginsdk.LoginTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CNLoginManagerTest {

    private Application app;
    private final Result result = new Result();

    @Before
    public void setUp() throws Exception {
        freshBackend();
        app = RuntimeEnvironment.getApplication();
        initSdk(app, CNUserLoginFragment.class);
    }

    @After
    public void tearDown() {
        com.milavan.backend.BackendServer.stop();
    }

    private UserLoginActivity openLoginPage() {
        CNLoginManager.login(app, result);
        return startNext(app, UserLoginActivity.class).get();
    }

    @Test
    public void passwordLoginGetsCnSession() throws Exception {
        UserLoginActivity page = openLoginPage();
        passwordLogin(page, "worker", "worker123");
        waitFor(result::done);

        assertEquals(CNLoginManager.getCnSid(), result.sid);
        assertEquals(Long.valueOf(1001), CNLoginManager.getCnEmployeeId());
        assertEquals("张三", CNLoginManager.getCnUserInfo().getName());
        assertTrue(CNLoginManager.checkCnSessionValid());
        assertTrue(page.isFinishing());
    }

    @Test
    public void loginPageRefusesWhatTheCodeChecks() throws Exception {
        UserLoginActivity page = openLoginPage();
        // the protocol box is not ticked
        type(page, "aliuser_login_account_et", "worker");
        type(page, "aliuser_login_password_et", "worker123");
        view(page, "aliuser_login_login_btn").performClick();
        assertEquals(app.getString(R.string.cnloginsdk_checkout_protocol_tip), ShadowToast.getTextOfLatestToast());
        // an empty password
        passwordLogin(page, "worker", "");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        // a wrong password: the alert shows the server's message, and the login stays open
        ShadowAlertDialog.reset();
        passwordLogin(page, "worker", "nope");
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !android.text.TextUtils.isEmpty(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("账户名或密码错误", shadowOf(alert).getMessage().toString());
        assertFalse(result.done());
        assertNull(CNLoginManager.getCnSid());
    }

    @Test
    public void smsCodeLogin() throws Exception {
        UserLoginActivity page = openLoginPage();
        view(page, "aliuser_login_switch_smslogin_btn").performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        type(page, "aliuser_login_mobile_et", "13800000001");
        ((CheckBox) view(page, "cnloginsdk_mobile_login_agree_protocol")).setChecked(true);
        view(page, "aliuser_login_send_smscode_btn").performClick();
        waitFor(() -> LoginApi.smsCodeSentTo("13800000001") != null);
        type(page, "aliuser_login_sms_code_et", LoginApi.smsCodeSentTo("13800000001"));
        view(page, "aliuser_login_login_btn").performClick();
        waitFor(result::done);

        assertNotNull(result.sid);
        assertEquals(Long.valueOf(1001), CNLoginManager.getCnEmployeeId());
    }

    @Test
    public void storedSessionLogsInWithoutLoginPage() throws Exception {
        passwordLogin(openLoginPage(), "worker", "worker123");
        waitFor(result::done);
        String first = result.sid;

        // the app starts again: nothing in memory, the stored login info is still there
        LoginTestSupport.reset(CNLoginSDK.class, "sInstance");
        LoginTestSupport.reset(CNSessionManager.class, "sInstance");
        initSdk(app, CNUserLoginFragment.class);
        Result again = new Result();
        CNLoginManager.login(app, again);
        waitFor(again::done);

        assertNotNull(again.sid);
        assertNotEquals(first, again.sid);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(Long.valueOf(1001), CNLoginManager.getCnEmployeeId());
    }

    @Test
    public void severalCompaniesChooseOneOnSwitchCompany() throws Exception {
        passwordLogin(openLoginPage(), "manager", "manager123");
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        SwitchCompanyActivity switchPage = startNext(app, SwitchCompanyActivity.class).get();
        assertFalse(result.done());

        ListView list = (ListView) view(switchPage, "cnloginsdk_switchcompany_list");
        assertEquals(2, list.getAdapter().getCount());
        shadowOf(list).performItemClick(1);
        waitFor(result::done);

        assertEquals(Long.valueOf(2002), CNLoginManager.getCnEmployeeId());
        assertEquals(CNLoginManager.getCnSid(), result.sid);
        assertTrue(switchPage.isFinishing());
    }

    @Test
    public void leavingSwitchCompanyEndsTheLoginAsCancelled() throws Exception {
        passwordLogin(openLoginPage(), "manager", "manager123");
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        SwitchCompanyActivity switchPage = startNext(app, SwitchCompanyActivity.class).get();
        switchPage.onBackPressed();

        assertEquals(Integer.valueOf(186011), result.code);
        assertNull(CNLoginManager.getCnSid());
    }

    @Test
    public void pendingUpgradeRunsAccountUpgradeAndEndsTheLogin() throws Exception {
        passwordLogin(openLoginPage(), "upgrade", "upgrade123");
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        AccountUpgradeActivity upgrade = startNext(app, AccountUpgradeActivity.class).get();
        waitFor(() -> upgrade.findViewById(R.id.cnloginsdk_mobile_check_btn) != null);
        assertFalse(result.done());

        android.view.ViewGroup input = upgrade.findViewById(R.id.cnloginsdk_mobile_auth_sns_code_input);
        android.widget.Button send = (android.widget.Button) input.getChildAt(1);
        send.performClick();
        // the page has the server's answer once the resend countdown runs
        waitFor(() -> send.getText().toString().endsWith("s"));
        ((android.widget.EditText) input.getChildAt(0)).setText(LoginApi.smsCodeSentTo("13800000003"));
        upgrade.findViewById(R.id.cnloginsdk_mobile_check_btn).performClick();
        waitFor(result::done);

        assertNotNull(result.sid);
        assertTrue(upgrade.isFinishing());
        assertEquals("0", LoginApi.state().accounts.values().stream()
                .filter(a -> "upgrade".equals(a.loginId)).findFirst().get().upgrade);
    }

    @Test
    public void unregisteredDeviceSendsThePrecheckBroadcast() throws Exception {
        final java.util.List<android.content.Intent> got = new java.util.ArrayList<>();
        com.milavan.cnloginsdk.broadcast.CNLoginBroadcastHelper.registerLoginReceiver(app, new android.content.BroadcastReceiver() {
            @Override
            public void onReceive(android.content.Context context, android.content.Intent intent) {
                got.add(intent);
            }
        });
        UserLoginActivity page = openLoginPage();
        passwordLogin(page, "device", "device123");
        waitFor(() -> !got.isEmpty());

        assertEquals("CN_NOTIFY_LOGIN_PRECHECK_ERROR", got.get(0).getAction());
        assertEquals("218002", got.get(0).getStringExtra("errorCode"));
        assertEquals("设备未注册，请先注册设备", ShadowToast.getTextOfLatestToast());
        assertFalse(result.done());

        // once the device is registered the same login goes through
        LoginApi.state().registeredDevices.add(CNLoginManager.getDeviceId());
        passwordLogin(page, "device", "device123");
        waitFor(result::done);
        assertNotNull(result.sid);
    }

    @Test
    public void forcedUpgradeToAnotherAccountsMobileNotMineFailsTheLogin() throws Exception {
        // the new number (in another region) already belongs to the worker's account
        LoginApi.state().accounts.values().stream().filter(a -> "worker".equals(a.loginId)).findFirst().get().mobile = "852-13900000009";
        passwordLogin(openLoginPage(), "upgrade", "upgrade123");
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        AccountUpgradeActivity upgrade = startNext(app, AccountUpgradeActivity.class).get();
        waitFor(() -> upgrade.findViewById(R.id.cnloginsdk_change_mobile_btn) != null);
        upgrade.findViewById(R.id.cnloginsdk_change_mobile_btn).performClick();
        waitFor(() -> upgrade.findViewById(R.id.cnloginsdk_new_mobile_input) != null);

        // the region picker's answer reaches the new-mobile page
        android.view.ViewGroup mobile = upgrade.findViewById(R.id.cnloginsdk_new_mobile_input);
        mobile.getChildAt(0).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(upgrade).getNextStartedActivityForResult();
        assertEquals(com.ali.user.mobile.register.ui.AliUserRegisterChoiceRegionActivity.class.getName(), pick.intent.getComponent().getClassName());
        shadowOf(upgrade).receiveResult(pick.intent, android.app.Activity.RESULT_OK,
                new android.content.Intent().putExtra("region", new com.ali.user.mobile.model.RegionInfo("中国香港", "852")));
        assertEquals("+852", ((android.widget.TextView) mobile.getChildAt(0)).getText().toString());

        ((android.widget.EditText) mobile.getChildAt(1)).setText("13900000009");
        android.view.ViewGroup code = upgrade.findViewById(R.id.cnloginsdk_new_mobile_sns_code_input);
        android.widget.Button send = (android.widget.Button) code.getChildAt(1);
        send.performClick();
        waitFor(() -> send.getText().toString().endsWith("s"));
        ((android.widget.EditText) code.getChildAt(0)).setText(LoginApi.smsCodeSentTo("13900000009"));
        upgrade.findViewById(R.id.cnloginsdk_new_mobile_check_btn).performClick();

        // both accounts are offered; "not mine" leads to the failed page, whose button ends the
        // forced upgrade with a failed login
        waitFor(() -> upgrade.findViewById(R.id.cnloginsdk_multi_account_list) != null);
        assertEquals(2, ((android.widget.ListView) upgrade.findViewById(R.id.cnloginsdk_multi_account_list)).getAdapter().getCount());
        upgrade.findViewById(R.id.cnloginsdk_multi_account_not).performClick();
        waitFor(() -> upgrade.findViewById(R.id.cnlogisdk_continue_login_btn) != null);
        upgrade.findViewById(R.id.cnlogisdk_continue_login_btn).performClick();
        waitFor(result::done);

        assertEquals(Integer.valueOf(CNConstants.LOGIN_FAILED_CODE), result.code);
        assertNull(CNLoginManager.getCnSid());
        assertEquals("2", LoginApi.state().accounts.values().stream()
                .filter(a -> "upgrade".equals(a.loginId)).findFirst().get().upgrade);
    }
}
