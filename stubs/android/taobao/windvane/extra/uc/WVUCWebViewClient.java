// Stand-in for WindVane's UC web view client (android.taobao.windvane.extra.uc.WVUCWebViewClient):
// the page-load callbacks the stand-in web view reports.
package android.taobao.windvane.extra.uc;

import android.content.Context;
import android.net.http.SslError;

import com.uc.webview.export.HttpAuthHandler;
import com.uc.webview.export.SslErrorHandler;
import com.uc.webview.export.WebResourceRequest;
import com.uc.webview.export.WebResourceResponse;
import com.uc.webview.export.WebView;

public class WVUCWebViewClient {
    protected Context mContext;

    public WVUCWebViewClient(Context context) {
        this.mContext = context;
    }

    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    public void onPageStarted(WebView view, String url) {
    }

    public void onPageFinished(WebView view, String url) {
    }

    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    }

    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse response) {
    }

    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        handler.cancel();
    }

    public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
        handler.cancel();
    }
}
