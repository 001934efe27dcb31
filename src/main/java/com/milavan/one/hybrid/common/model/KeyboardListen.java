package com.milavan.one.hybrid.common.model;

import com.taobao.weex.bridge.JSCallback;

/**
 * A page's wish to hear a key: action (0 down, 1 up, negative for both) and key code.
 */
public class KeyboardListen {
    public int action;
    public int keyCode;
    public JSCallback jsCallback;

    public String getKey() {
        return action + "_" + keyCode;
    }
}
