// Stand-in for WindVane's web view interface (android.taobao.windvane.webview.IWVWebView), as the
// plugins see the page that called them.
package android.taobao.windvane.webview;

import android.content.Context;

public interface IWVWebView {
    String getUrl();

    Context getContext();

    void showLoadingView();

    void hideLoadingView();
}
