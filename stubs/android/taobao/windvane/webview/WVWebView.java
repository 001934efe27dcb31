// Stand-in for WindVane's system web view (android.taobao.windvane.webview.WVWebView); here the same
// page host as the UC one.
package android.taobao.windvane.webview;

import android.content.Context;
import android.taobao.windvane.extra.uc.WVUCWebView;

public class WVWebView extends WVUCWebView {
    public WVWebView(Context context) {
        super(context);
    }
}
