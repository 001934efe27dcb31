// Stand-in for WindVane's call context (android.taobao.windvane.jsbridge.WVCallBackContext): hands a
// plugin's answer back to the page's success/failure function of the call it belongs to.
package android.taobao.windvane.jsbridge;

import android.taobao.windvane.webview.IWVWebView;

public class WVCallBackContext {
    private final IWVWebView webView;
    private final String token;
    private final String objectName;
    private final String methodName;

    public WVCallBackContext(IWVWebView webView, String token, String objectName, String methodName) {
        this.webView = webView;
        this.token = token;
        this.objectName = objectName;
        this.methodName = methodName;
    }

    public IWVWebView getWebview() {
        return webView;
    }

    public void success() {
        success(new WVResult(WVResult.SUCCESS));
    }

    public void success(WVResult result) {
        result.setResult(WVResult.SUCCESS);
        success(result.toJsonString());
    }

    public void success(String data) {
        WVJsBridge.getInstance().deliver(webView, token, true, data, false);
    }

    public void successAndKeepAlive(String data) {
        WVJsBridge.getInstance().deliver(webView, token, true, data, true);
    }

    public void error() {
        error(new WVResult(WVResult.FAIL));
    }

    public void error(WVResult result) {
        error(result.toJsonString());
    }

    public void error(String data) {
        WVJsBridge.getInstance().deliver(webView, token, false, data, false);
    }

    public static void fireEvent(IWVWebView webView, String event, String data) {
        WVJsBridge.getInstance().fireEvent(webView, event, data);
    }

    @Override
    public String toString() {
        return objectName + "." + methodName + "#" + token;
    }
}
