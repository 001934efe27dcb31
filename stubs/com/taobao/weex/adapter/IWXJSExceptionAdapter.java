// Stand-in for Weex's JS exception adapter (com.taobao.weex.adapter.IWXJSExceptionAdapter).
package com.taobao.weex.adapter;

public interface IWXJSExceptionAdapter {
    void onJSException(String instanceId, String bundleUrl, String errCode, String exception);
}
