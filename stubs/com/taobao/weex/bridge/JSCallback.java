// Stand-in for Weex's callback to a page function (com.taobao.weex.bridge.JSCallback).
package com.taobao.weex.bridge;

public interface JSCallback {
    void invoke(Object data);

    void invokeAndKeepAlive(Object data);
}
