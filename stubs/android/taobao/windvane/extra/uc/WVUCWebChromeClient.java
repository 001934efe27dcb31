// Stand-in for WindVane's UC chrome client (android.taobao.windvane.extra.uc.WVUCWebChromeClient).
package android.taobao.windvane.extra.uc;

import com.uc.webview.export.WebView;

public class WVUCWebChromeClient {
    public void onProgressChanged(WebView view, int newProgress) {
    }

    public void onReceivedTitle(WebView view, String title) {
    }
}
