/*
 * Abstract callbacks that receive LoginManager's login and logout results, plus a helper that
 * opens the page registered under the entrance key.
 */
package com.milavan.one.common.login;

import android.content.Context;

import com.milavan.phoenix.Phoenix;

import java.util.Map;

public abstract class BaseLoginHandler {
    public static final String KEY_ENTRANCE = "entrance";

    /**
     * @return 是否处理消息
     */
    public abstract boolean onLoginSuccess(Context context, String employeeId, Map<String, Object> bundle);

    /**
     * @return 是否处理消息
     */
    public abstract boolean onLoginFailed(Context context, int code, String message, Map<String, Object> bundle);

    // 退出登录成功
    public abstract boolean onLogoutSuccess(Context context, boolean loginout);
    // 退出登录失败
    public abstract boolean onLogoutFailed(Context context, int code, String message);

    /**
     * Starts navigation and returns true when Phoenix's target map holds the entrance key.
     * Otherwise it returns false without navigating, so subclasses can tell whether navigation
     * happened.
     */
    protected final boolean startFirstPage(Context context) {
        if (Phoenix.getTargetMap().containsKey(KEY_ENTRANCE)) {
            Phoenix.navigation(context, KEY_ENTRANCE)
                    .start();
            return true;
        } else {
            return false;
        }
    }
}
