package com.milavan.cnloginsdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ali.user.mobile.common.api.AliUserLogin;
import com.ali.user.mobile.common.api.LoginApprearanceExtensions;
import com.milavan.backend.BackendServer;
import com.milavan.backend.api.ShellApi;
import com.milavan.cnloginsdk.config.CNAppProider;
import com.milavan.cnloginsdk.config.CNEvnEnum;
import com.milavan.cnloginsdk.config.CNSDKConfig;
import com.milavan.cnloginsdk.config.CNSessionManager;
import com.milavan.cnloginsdk.network.callback.CnLoginCallback;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import com.milavan.one.common.login.CNLoginAdapter;
import com.milavan.one.common.login.LoginManager;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared steps of the login tests: a fresh backend and SDK per test, waits for the background
 * mtop calls, and the login page as the SDK opens it.
 */
public final class LoginTestSupport {

    /** Outcome of a login callback. */
    public static class Result implements CnLoginCallback<String> {
        public String sid;
        public Integer code;
        public String message;

        @Override
        public void onSuccess(String data) {
            sid = data;
        }

        @Override
        public void onFailure(int errorCode, String errorMessage) {
            code = errorCode;
            message = errorMessage;
        }

        public boolean done() {
            return sid != null || code != null;
        }
    }

    private LoginTestSupport() {
    }

    /** Starts a fresh backend and clears the SDK singletons a previous test left behind. */
    public static BackendServer freshBackend() throws Exception {
        reset(CNLoginSDK.class, "sInstance");
        reset(CNSessionManager.class, "sInstance");
        reset(CNSDKConfig.class, "mCnLoginCallback");
        CNSDKConfig.isLogining.set(false);
        AliUserLogin.mAppreanceExtentions = null;
        return BackendServer.start();
    }

    /** A fresh backend, with LoginManager set up through the app's own CNLoginAdapter. */
    public static BackendServer freshAppLogin() throws Exception {
        BackendServer server = freshBackend();
        Field adapter = LoginManager.class.getDeclaredField("cnLoginAdapter");
        adapter.setAccessible(true);
        adapter.set(null, new CNLoginAdapter());
        return server;
    }

    static void reset(Class<?> clazz, String field) throws Exception {
        Field f = clazz.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    /** Sets the SDK up as the host app's CNLoginAdapter does. */
    public static void initSdk(Application app, Class<?> loginPage) {
        CNLoginSDK sdk = CNLoginSDK.getInstance(app);
        sdk.setAppKeyIndex(0, 1, 2);
        sdk.setEnvironment(CNEvnEnum.ONLINE);
        LoginApprearanceExtensions ext = new LoginApprearanceExtensions();
        ext.setFullyCustomizeLoginFragment(loginPage);
        sdk.setLoginAppreanceExtions(ext);
        sdk.setShowFindPwdInAlert(false);
        sdk.initSDK("701287@mwms_android", "1.0.0", new CNAppProider() {
            @Override
            public boolean isSmsLoginPriority() {
                return false;
            }
        });
    }

    /** Runs the main looper until the condition holds (the mtop stand-in answers from its threads). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        waitFor(20000, condition);
    }

    /** The same, polling every 20 ms for about this many milliseconds, then a last look. */
    public static void waitFor(long millis, Callable<Boolean> condition) throws Exception {
        for (long i = 0; i < millis / 20; i++) {
            ShadowLooper.idleMainLooper();
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
        if (!Boolean.TRUE.equals(condition.call())) {
            throw new AssertionError("timed out");
        }
    }

    /** Whether the app reported a call to this path (gold log code 11) that ended without an error. */
    public static boolean reportedWithoutError(String path) {
        return ShellApi.state().goldLogs.stream().anyMatch(q -> "11".equals(q.get("code"))
                && String.valueOf(q.get("c4")).contains(path) && "".equals(q.get("msg")));
    }

    /** The next activity the app started, built and shown. */
    public static <T extends Activity> ActivityController<T> startNext(Application app, Class<T> type) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " but was " + intent);
        }
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Logs in through the login page with account and password; returns once the login ended. */
    public static Result loginWithPassword(Application app, String account, String password) throws Exception {
        Result result = new Result();
        CNLoginManager.login(app, result);
        passwordLogin(startNext(app, com.ali.user.mobile.login.ui.UserLoginActivity.class).get(), account, password);
        waitFor(result::done);
        return result;
    }

    /** On the login page: account and password typed, the agreement ticked, login pressed. */
    public static void passwordLogin(Activity page, String account, String password) {
        type(page, "aliuser_login_account_et", account);
        type(page, "aliuser_login_password_et", password);
        ((android.widget.CheckBox) view(page, "cnloginsdk_user_login_agree_protocol")).setChecked(true);
        view(page, "aliuser_login_login_btn").performClick();
    }

    public static View view(Activity activity, String idName) {
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        View v = activity.findViewById(id);
        if (v == null) {
            throw new AssertionError("no view " + idName);
        }
        return v;
    }

    public static void type(Activity activity, String idName, String text) {
        ((TextView) view(activity, idName)).setText(text);
    }
}
