// Stand-in for the Taobao account SDK (login4android): the account session (sid, user id, nick,
// one-time token) kept in SharedPreferences, and the entry to the login pages of the aliuser
// stand-in, which sign in against the backend stand-in.
package com.taobao.login4android;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.base.helper.BroadCastHelper;
import com.ali.user.mobile.login.ui.UserLoginActivity;
import com.taobao.login4android.broadcast.LoginAction;
import com.taobao.login4android.constants.LoginEnvType;
import com.taobao.login4android.login.DefaultTaobaoAppProvider;
import com.taobao.login4android.membercenter.account.AccountListItem;

import com.alibaba.fastjson.JSONObject;
import com.ali.user.mobile.rpc.AccountRpc;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Login {
    public static final String API_IV_TOKEN = "mtop.havana.iv.token";
    private static final String SP_NAME = "login4android_session";
    private static Context sContext;
    private static DefaultTaobaoAppProvider sProvider;
    private static String ttid;
    private static String appVersion;

    public static void init(Context context, String ttid, String appVersion, LoginEnvType envType, DefaultTaobaoAppProvider provider) {
        sContext = context.getApplicationContext();
        Login.ttid = ttid;
        Login.appVersion = appVersion;
        sProvider = provider;
        if (provider != null && envType != null) {
            provider.setEnvType(envType.getSdkEnvType());
        }
        DataProviderFactory.setApplicationContext(sContext);
        DataProviderFactory.setDataProvider(provider);
    }

    public static String getTtid() {
        return ttid;
    }

    /**
     * Opens the login pages when showUI is true; without UI a login can only come from a stored
     * session, so it reports failure when there is none.
     */
    public static void login(boolean showUI) {
        Context context = DataProviderFactory.getApplicationContext();
        if (context == null) {
            return;
        }
        if (!showUI) {
            BroadCastHelper.sendBroadcast(checkSessionValid() ? LoginAction.NOTIFY_LOGIN_SUCCESS : LoginAction.NOTIFY_LOGIN_FAILED);
            return;
        }
        Intent intent = new Intent(context, UserLoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void logout(Context context) {
        clearSession();
        BroadCastHelper.sendBroadcast(LoginAction.NOTIFY_LOGOUT);
    }

    /** Called by the login pages when the account server accepted a sign-in. */
    public static void onLoginSuccess(String sid, String userId, String nick, String oneTimeToken, long sessionExpiredTime) {
        SharedPreferences sp = sp();
        if (sp == null) {
            return;
        }
        sp.edit().putString("sid", sid).putString("userId", userId).putString("nick", nick)
                .putString("oneTimeToken", oneTimeToken).putLong("expired", sessionExpiredTime).commit();
        // accounts that signed in on this device, kept across logouts
        Context context = sContext != null ? sContext : DataProviderFactory.getApplicationContext();
        SharedPreferences history = context.getSharedPreferences(SP_NAME + "_history", Context.MODE_PRIVATE);
        history.edit().putString(userId, nick).commit();
    }

    public static List<AccountListItem> getHistoryAccounts() {
        List<AccountListItem> list = new ArrayList<AccountListItem>();
        Context context = sContext != null ? sContext : DataProviderFactory.getApplicationContext();
        if (context == null) {
            return list;
        }
        for (Map.Entry<String, ?> e : context.getSharedPreferences(SP_NAME + "_history", Context.MODE_PRIVATE).getAll().entrySet()) {
            list.add(new AccountListItem(e.getKey(), String.valueOf(e.getValue())));
        }
        return list;
    }

    public static void clearSession() {
        SharedPreferences sp = sp();
        if (sp != null) {
            sp.edit().clear().commit();
        }
    }

    public static String getUserId() {
        return get("userId");
    }

    public static String getSid() {
        return get("sid");
    }

    public static String getNick() {
        return get("nick");
    }

    public static void setNick(String nick) {
        SharedPreferences sp = sp();
        if (sp != null) {
            sp.edit().putString("nick", nick).commit();
        }
    }

    /**
     * The token is good for one exchange, so it is removed once read.
     */
    public static String getOneTimeToken() {
        String token = get("oneTimeToken");
        SharedPreferences sp = sp();
        if (sp != null) {
            sp.edit().remove("oneTimeToken").commit();
        }
        return token;
    }

    public static boolean checkSessionValid() {
        SharedPreferences sp = sp();
        return sp != null && !TextUtils.isEmpty(sp.getString("sid", null)) && sp.getLong("expired", 0) > System.currentTimeMillis();
    }

    public static void navByScene(Context context, String scene) {
        navByScene(context, scene, sProvider == null ? 0 : sProvider.getSite());
    }

    /**
     * Account pages (change nick and others) of the SDK.
     */
    public static void navByScene(Context context, String scene, int site) {
        Intent intent = new Intent();
        intent.setClassName(context, "com.ali.user.mobile.scene.AccountSceneActivity");
        intent.putExtra("scene", scene);
        intent.putExtra("site", site);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Identity verification for a scene: the account server issues a verification token for the
     * signed-in account, handed on with the NOTIFY_IV_SUCCESS broadcast (extra "token").
     */
    public static void navToIVByScene(Context context, String scene) {
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("scene", scene);
        AccountRpc.call(API_IV_TOKEN, data, new AccountRpc.Callback() {
            @Override
            public void onResult(JSONObject json) {
                Intent intent = new Intent(LoginAction.NOTIFY_IV_SUCCESS.name());
                intent.putExtra("token", json.getString("token"));
                intent.putExtra("scene", json.getString("scene"));
                BroadCastHelper.sendBroadcast(intent);
            }

            @Override
            public void onError(String code, String message) {
            }
        });
    }

    private static String get(String key) {
        SharedPreferences sp = sp();
        return sp == null ? null : sp.getString(key, null);
    }

    private static SharedPreferences sp() {
        Context context = sContext != null ? sContext : DataProviderFactory.getApplicationContext();
        return context == null ? null : context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }
}
