/* Stand-in for the mtop SDK: the app's login that mtop calls when a request needs a session (per account, by user info). */
package com.taobao.tao.remotebusiness.login;

import android.os.Bundle;

public interface MultiAccountRemoteLogin {
    void login(String userInfo, onLoginListener listener, boolean showLoginUI);

    void setSessionInvalid(Bundle bundle);

    boolean isSessionValid(String userInfo);

    boolean isLogining(String userInfo);

    LoginContext getLoginContext(String userInfo);
}
