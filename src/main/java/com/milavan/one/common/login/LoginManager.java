/*
 * Static entry point for login and logout, routed through one shared CNLoginAdapter. When a login
 * or logout result reaches the handler and callback, it is logged, toasted in debuggable builds,
 * passed to the registered BaseLoginHandler, then passed to the caller's callback. A successful
 * login forces a router update first. For logout, what is reported depends on whether a current
 * activity exists and whether the session is still valid. A failed logout with no live session is
 * reported as success with false.
 */
package com.milavan.one.common.login;

import android.app.Activity;
import android.widget.Toast;

import com.milavan.android.log.CNLog;
import com.milavan.cnloginsdk.network.callback.CnLoginCallback;
import com.milavan.cnloginsdk.network.callback.CnLogoutCallback;
import com.milavan.one.common.app.LifeCricleHelper;
import com.milavan.one.common.config.AppConfig;
import com.milavan.one.common.oneapp.OneApp;
import com.milavan.one.common.urlrouter.RouterHelper;

import java.util.Map;

import workflow.Global;

public class LoginManager {

    private static final String TAG = "LoginManager";
    /**
     * One static handler is shared by all callers. setLoginHandler replaces any earlier handler,
     * and null turns forwarding off.
     */
    private static BaseLoginHandler _loginHandler = null;

    public static void setLoginHandler(BaseLoginHandler loginHandler) {
        LoginManager._loginHandler = loginHandler;
    }

    private static CNLoginAdapter cnLoginAdapter = new CNLoginAdapter();

    public static void doLogin() {
        doLogin(null, null);
    }

    /**
     * Posts to the global handler, so the toast is created on that handler's thread rather than on
     * whatever thread delivered the callback.
     */
    private static void toastIfDebug(final String msg) {
        if (AppConfig.isDebuggable()) {
            Global.getGlobalHandler().post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(OneApp.instance(), msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * params is never sent to the SDK; it is only handed to the login handler. The employee id
     * given to onLoginSuccess is always null.
     */
    public static void doLogin(final Map<String, Object> params, final CnLoginCallback<String> handler) {
        cnLoginAdapter.doCNLogin(new CnLoginCallback<String>() {
            @Override
            public void onSuccess(String result) {
                toastIfDebug("登录成功");
                // An exception here is logged and swallowed, which skips the remaining steps. For
                // example, if forceUpdate throws, neither the handler nor the callback hears of
                // the success.
                try {
                    RouterHelper.getInstance().forceUpdate();
                    CNLog.d(TAG, "CNLogin login success");
                    if (_loginHandler != null) {
                        _loginHandler.onLoginSuccess(OneApp.instance(), null, params);
                    }

                    if (handler != null) {
                        handler.onSuccess(result);
                    }
                } catch (Exception e) {
                    CNLog.e(TAG, e);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                try {
                    // The same swallowing applies: an exception thrown by the handler keeps the
                    // caller's callback from being told of the failure.
                    toastIfDebug("登录失败：" + msg);
                    CNLog.d(TAG, "CNLogin login fail:" + msg);
                    if (_loginHandler != null) {
                        _loginHandler.onLoginFailed(OneApp.instance(), code, msg, params);
                    }
                    if (handler != null) {
                        handler.onFailure(code, msg);
                    }
                } catch (Exception e) {
                    CNLog.e(TAG, e);
                }
            }
        });
    }

    public static void logout() {
        logout(null);
    }

    public static void logout(final CnLogoutCallback<Boolean> handler) {
        cnLoginAdapter.logOut(new CnLogoutCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                try {

                    final Activity activity = LifeCricleHelper.currentActivity();

                    // With no current activity, the handler does not hear of the logout; only the
                    // callback is told.
                    if (activity == null) {
                        if (handler != null) {
                            handler.onSuccess(result);
                        }
                        return;
                    }

                    toastIfDebug("退出登录成功");
                    CNLog.d(TAG, "logout out");
                    if (_loginHandler != null) {
                        // The SDK's result flag is forwarded as the loginout argument.
                        _loginHandler.onLogoutSuccess(activity, result);
                    }
                    if (handler != null) {
                        handler.onSuccess(result);
                    }
                } catch (Exception e) {
                    CNLog.d(TAG, e);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                try {

                    final Activity activity = LifeCricleHelper.currentActivity();

                    // With no activity, the handler is skipped. The callback gets onSuccess(false)
                    // if the session is already gone, and the SDK failure otherwise.
                    if (activity == null) {
                        if (handler != null) {
                            if (!isLogined()) {
                                handler.onSuccess(false);
                            } else {
                                handler.onFailure(code, msg);
                            }
                        }
                        return;
                    }
                    CNLog.d(TAG, "logout out failed：" + code + " " + msg);
                    // 已不在登录状态时按登出成功处理
                    if (!isLogined()) {
                        if (_loginHandler != null) {
                            // The false passed here and to the callback marks a logout that the
                            // SDK itself reported as failed.
                            _loginHandler.onLogoutSuccess(activity, false);
                        }
                        if (handler != null) {
                            handler.onSuccess(false);
                        }
                        return;
                    }
                    toastIfDebug("退出登录失败：" + msg);
                    if (_loginHandler != null) {
                        _loginHandler.onLogoutFailed(activity, code, msg);
                    }

                    if (handler != null) {
                        handler.onFailure(code, msg);
                    }
                } catch (Exception e) {
                    // Logout exceptions are logged with CNLog.d, while login exceptions go to
                    // CNLog.e.
                    CNLog.d(TAG, e);
                }
            }
        });
    }

    /**
     * Each call runs the adapter's one-time setup check before reading session validity.
     */
    public static boolean isLogined() {
        return cnLoginAdapter.isLogin();
    }

    public final static String FROM_LOGIN_NONET = "login_nonet";
    public final static String FORCELOGIN = "forcelogin";

    public final static String FROM_WEEX = "weex";

    public final static String FROM_TAG = "from";

}
