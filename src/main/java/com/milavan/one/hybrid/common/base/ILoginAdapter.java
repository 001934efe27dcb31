package com.milavan.one.hybrid.common.base;

import android.app.Activity;

/**
 * How hybrid pages ask the app to log in or out.
 */
public interface ILoginAdapter {
    void doLogin(Activity activity, IHybridCallback callback);

    void doForceLogin(Activity activity, IHybridCallback callback);

    void doLogout(Activity activity, IHybridCallback callback);

    boolean isLogin();
}
