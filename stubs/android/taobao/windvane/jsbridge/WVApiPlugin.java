// Stand-in for WindVane's JS-bridge plugin base (android.taobao.windvane.jsbridge.WVApiPlugin). The
// bridge (WVJsBridge) creates one instance per page and plugin name and hands it each call.
package android.taobao.windvane.jsbridge;

import android.content.Context;
import android.taobao.windvane.webview.IWVWebView;

public abstract class WVApiPlugin {
    protected Context mContext;
    protected IWVWebView mWebView;

    public void initialize(Context context, IWVWebView webView) {
        this.mContext = context;
        this.mWebView = webView;
    }

    protected abstract boolean execute(String action, String params, WVCallBackContext callback);

    public void onDestroy() {
    }
}
