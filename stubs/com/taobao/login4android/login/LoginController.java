// Stand-in for the Taobao account SDK (login4android): clears the stored Taobao login.
package com.taobao.login4android.login;

import com.taobao.login4android.Login;

public class LoginController {
    private static final LoginController INSTANCE = new LoginController();

    public static LoginController getInstance() {
        return INSTANCE;
    }

    public void clearLoginInfo(String userId) {
        if (userId == null || userId.equals(Login.getUserId())) {
            Login.clearSession();
        }
    }
}
