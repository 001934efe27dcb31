// Stand-in for the Alibaba account UI SDK (aliuser): runs after an account sign-in, before the login page closes.
package com.ali.user.mobile.filter;

import android.app.Activity;

public interface LoginFilter {
    void onLoginSuccess(Activity activity, LoginFilterCallback callback);

    void onLoginFail(int code, String message);
}
