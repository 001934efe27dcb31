package com.milavan.common.util;

import android.taobao.windvane.jsbridge.WVCallBackContext;

/**
 * An H5 page's wish to hear a key: action (0 down, 1 up, negative for both), key code, and the
 * page's callback.
 */
public class KeyboardListen {
    public int action;
    public int keyCode;
    public WVCallBackContext h5Callback;

    public KeyboardListen(int action, int keyCode) {
        this.action = action;
        this.keyCode = keyCode;
    }

    public String getKey() {
        return action + "_" + keyCode;
    }
}
