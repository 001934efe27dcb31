// Stand-in for the Taobao third-party sign-in SDK (sns4android): Alipay quick login. signIn opens
// the Alipay authorization stand-in; its result (passed on through onActivityResult) signs in to
// the account bound to that Alipay account on the backend stand-in, as a password login would.
package com.taobao.android.sns4android;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.ali.user.mobile.base.ui.BaseFragment;
import com.ali.user.mobile.login.LoginType;
import com.ali.user.mobile.login.presenter.LoginPresenter;
import com.ali.user.mobile.model.LoginParam;

public class SNSAuth {
    public static final int REQUEST_ALIPAY_AUTH = 0x5a1;
    public static final String API_ALIPAY_LOGIN = "mtop.havana.mlogin.alipay";
    private static SNSConfig config;
    private static Fragment pendingFragment;
    private static AuthListener pendingListener;

    public interface AuthListener {
        void onAuthorized(Activity authActivity, String alipayId);
    }

    public static void init(SNSConfig snsConfig) {
        config = snsConfig;
    }

    public static SNSConfig getConfig() {
        return config;
    }

    public static void signIn(SNSPlatform platform, Fragment fragment) {
        pendingFragment = fragment;
        fragment.startActivityForResult(new Intent(fragment.getActivity(), AlipayAuthActivity.class), REQUEST_ALIPAY_AUTH);
    }

    public static void signIn(SNSPlatform platform, Activity activity) {
        pendingFragment = null;
        activity.startActivityForResult(new Intent(activity, AlipayAuthActivity.class), REQUEST_ALIPAY_AUTH);
    }

    public static void onActivityResult(SNSPlatform platform, int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_ALIPAY_AUTH || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        Fragment fragment = pendingFragment;
        pendingFragment = null;
        if (fragment instanceof BaseFragment) {
            LoginParam param = new LoginParam();
            param.loginAccount = data.getStringExtra(AlipayAuthActivity.EXTRA_ALIPAY_ID);
            param.loginType = LoginType.ALIPAY_ACCOUNT.getType();
            new LoginPresenter((BaseFragment) fragment).login(API_ALIPAY_LOGIN, param);
        }
    }

    /** Authorization outside a login page (binding): the waiting listener hears of it. */
    public static void authorize(Activity activity, AuthListener listener) {
        pendingListener = listener;
        activity.startActivity(new Intent(activity, AlipayAuthActivity.class));
    }

    static void onAuthorized(Activity authActivity, String alipayId) {
        AuthListener listener = pendingListener;
        pendingListener = null;
        if (listener != null) {
            listener.onAuthorized(authActivity, alipayId);
        }
    }
}
