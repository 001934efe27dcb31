package com.milavan.cnloginsdk;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ali.user.mobile.scene.AccountSceneActivity;
import com.ali.user.mobile.ui.widget.BottomMenuFragment;
import com.milavan.backend.BackendServer;
import com.milavan.backend.api.LoginApi;
import com.milavan.cnloginsdk.ui.activity.AccountActivity;
import com.milavan.cnloginsdk.ui.activity.CompanyDetailActivity;
import com.milavan.cnloginsdk.ui.activity.UserInfoActivity;
import com.milavan.cnloginsdk.ui.correctMobile.ConfirmMobileActivity;
import com.milavan.cnloginsdk.ui.fragment.CNUserLoginFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import static com.milavan.cnloginsdk.LoginTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountScreensTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        freshBackend();
        app = RuntimeEnvironment.getApplication();
        initSdk(app, CNUserLoginFragment.class);
    }

    @After
    public void tearDown() {
        BackendServer.stop();
    }

    private LoginApi.Account account(String loginId) {
        return LoginApi.state().accounts.values().stream().filter(a -> loginId.equals(a.loginId)).findFirst().get();
    }

    @Test
    public void userInfoChangesNickAndAvatar() throws Exception {
        loginWithPassword(app, "worker", "worker123");
        CNLoginManager.navByScene(app, "UserInfo");
        ActivityController<UserInfoActivity> controller = startNext(app, UserInfoActivity.class);
        UserInfoActivity page = controller.get();
        TextView nick = page.findViewById(R.id.cnloginsdk_userinfo_nick);
        waitFor(() -> "worker".contentEquals(nick.getText()));
        assertEquals("张三", ((TextView) page.findViewById(R.id.cnloginsdk_userinfo_name)).getText().toString());

        // nick: the account page of the SDK, then back on the user info page
        page.findViewById(R.id.cnloginsdk_userinfo_nick_container).performClick();
        AccountSceneActivity scene = startNext(app, AccountSceneActivity.class).get();
        ViewGroup form = (ViewGroup) ((ViewGroup) scene.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(0)).setText("worker_zhang");
        form.getChildAt(1).performClick();
        waitFor(scene::isFinishing);
        controller.pause().stop().restart().start().resume();
        waitFor(() -> "worker_zhang".contentEquals(nick.getText()));

        // avatar: from the album, uploaded, then set on the account
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        page.findViewById(R.id.cnloginsdk_userinfo_avatat_container).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        BottomMenuFragment menu = (BottomMenuFragment) page.getSupportFragmentManager().findFragmentByTag("CnLoginSDK.UserInfoActivity");
        assertNotNull(menu);
        menu.getMenuItems().get(1).getMenuItemOnClickListener().onClick(null);
        Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File photo = new File(app.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        waitFor(() -> account("worker").avatarUrl != null);
        assertTrue(account("worker").avatarUrl.contains("/arup/file/"));

        // a permission request the user cancels answers with empty arrays: the page stays up
        page.onRequestPermissionsResult(100, new String[0], new int[0]);
        page.onRequestPermissionsResult(101, new String[0], new int[0]);
        assertFalse(page.isFinishing());

        // and from the camera, which writes the shot through the app's .fileprovider
        String fromAlbum = account("worker").avatarUrl;
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        page.findViewById(R.id.cnloginsdk_userinfo_avatat_container).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        menu = (BottomMenuFragment) page.getSupportFragmentManager().findFragmentByTag("CnLoginSDK.UserInfoActivity");
        menu.getMenuItems().get(0).getMenuItemOnClickListener().onClick(null);
        Intent camera = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        try (OutputStream out = app.getContentResolver().openOutputStream(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(page).receiveResult(camera, Activity.RESULT_OK, null);
        waitFor(() -> !fromAlbum.equals(account("worker").avatarUrl));
        assertTrue(account("worker").avatarUrl.contains("/arup/file/"));
    }

    @Test
    public void companyListOpenOneAndSwitch() throws Exception {
        Result login = new Result();
        CNLoginManager.login(app, login);
        Activity loginPage = startNext(app, com.ali.user.mobile.login.ui.UserLoginActivity.class).get();
        passwordLogin(loginPage, "manager", "manager123");
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Activity choose = startNext(app, com.milavan.cnloginsdk.ui.activity.SwitchCompanyActivity.class).get();
        shadowOf((ListView) view(choose, "cnloginsdk_switchcompany_list")).performItemClick(0);
        waitFor(login::done);
        assertEquals(Long.valueOf(2001), CNLoginManager.getCnEmployeeId());

        CNLoginManager.navByScene(app, "UserInfo");
        UserInfoActivity info = startNext(app, UserInfoActivity.class).get();
        ListView companies = info.findViewById(R.id.cnloginsdk_userinfo_companylist);
        waitFor(() -> companies.getAdapter() != null && companies.getAdapter().getCount() == 2);
        shadowOf(companies).performItemClick(1);
        Intent detailIntent = shadowOf(info).getNextStartedActivityForResult().intent;
        CompanyDetailActivity detail = Robolectric.buildActivity(CompanyDetailActivity.class, detailIntent).setup().get();
        assertEquals("米拉万物流", ((TextView) detail.findViewById(R.id.cnloginsdk_companydetail_companyname)).getText().toString());
        detail.findViewById(R.id.cnloginsdk_companydetail_switch).performClick();
        waitFor(detail::isFinishing);

        assertEquals(Long.valueOf(2002), CNLoginManager.getCnEmployeeId());
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
    }

    @Test
    public void accountListShowsTheAccountsOfThisDevice() throws Exception {
        loginWithPassword(app, "worker", "worker123");
        CNLoginManager.navByScene(app, "AccountList");
        AccountActivity list = startNext(app, AccountActivity.class).get();
        ListView rows = (ListView) view(list, "aliuser_account_list");
        assertEquals(1, rows.getAdapter().getCount());
        android.view.View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("worker", ((TextView) row.findViewById(R.id.aliuser_account_nick)).getText().toString());
        assertEquals(android.view.View.VISIBLE, row.findViewById(R.id.aliuser_account_current).getVisibility());
    }

    @Test
    public void correctMobileWithSmsCodeAndWrongCodeRefused() throws Exception {
        loginWithPassword(app, "worker", "worker123");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ShadowAlertDialog.reset();
        CNLoginManager.checkCorrectMobile(host);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(ConfirmMobileActivity.class.getName(), next.getComponent().getClassName());
        ConfirmMobileActivity confirm = Robolectric.buildActivity(ConfirmMobileActivity.class, next).setup().get();
        ListView mobiles = confirm.findViewById(R.id.cnloginsdk_confirmMobile_list);
        assertEquals(2, mobiles.getAdapter().getCount());
        shadowOf(mobiles).performItemClick(1);
        confirm.findViewById(R.id.cnloginsdk_confirmMobile_nextBtn).performClick();

        AlertDialog sms = ShadowAlertDialog.getLatestAlertDialog();
        ViewGroup input = sms.findViewById(R.id.cnloginsdk_dialog_sms_code_input);
        Button send = (Button) input.getChildAt(1);
        send.performClick();
        waitFor(() -> send.getText().toString().endsWith("s"));
        ((EditText) input.getChildAt(0)).setText("000000".equals(LoginApi.smsCodeSentTo("13900000001")) ? "111111" : "000000");
        sms.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("13800000001", account("worker").mobile);

        ((EditText) input.getChildAt(0)).setText(LoginApi.smsCodeSentTo("13900000001"));
        sms.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> "13900000001".equals(account("worker").mobile));
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != sms);
        assertEquals("手机号已变更为13900000001", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void bindAlipayThenQuickLoginWithIt() throws Exception {
        loginWithPassword(app, "worker", "worker123");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CNLoginManager.navByScene(host, "nativeBindAlipay");
        Intent auth = shadowOf(host).getNextStartedActivity();
        com.taobao.android.sns4android.AlipayAuthActivity alipay =
                Robolectric.buildActivity(com.taobao.android.sns4android.AlipayAuthActivity.class, auth).setup().get();
        ViewGroup form = (ViewGroup) ((ViewGroup) alipay.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(1)).setText("zhang@alipay.example");
        form.getChildAt(2).performClick();
        waitFor(() -> "zhang@alipay.example".equals(account("worker").alipayId));

        CNLoginManager.logout(null);
        Result result = new Result();
        CNLoginManager.login(app, result);
        com.ali.user.mobile.login.ui.UserLoginActivity page =
                startNext(app, com.ali.user.mobile.login.ui.UserLoginActivity.class).get();
        ((android.widget.CheckBox) view(page, "cnloginsdk_user_login_agree_protocol")).setChecked(true);
        view(page, "cnloginsdk_userlogin_alipay").performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(page).getNextStartedActivityForResult();
        alipay = Robolectric.buildActivity(com.taobao.android.sns4android.AlipayAuthActivity.class, started.intent).setup().get();
        form = (ViewGroup) ((ViewGroup) alipay.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(1)).setText("zhang@alipay.example");
        form.getChildAt(2).performClick();
        shadowOf(page).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(alipay).getResultIntent());
        waitFor(result::done);

        assertNotNull(result.sid);
        assertEquals(Long.valueOf(1001), CNLoginManager.getCnEmployeeId());
    }
}
