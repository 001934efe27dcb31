// Stand-in for the Taobao account SDK (login4android): login broadcast actions.
package com.taobao.login4android.broadcast;

public enum LoginAction {
    NOTIFY_LOGIN_SUCCESS,
    NOTIFY_LOGIN_FAILED,
    NOTIFY_LOGIN_CANCEL,
    NOTIFY_LOGOUT,
    NOTIFY_BIND_MOBILE_SUCCESS,
    NOTIFY_CHANGE_PASSWORD_SUCCESS,
    BIND_ALIPAY_SUCCESS,
    NOTIFY_IV_SUCCESS
}
