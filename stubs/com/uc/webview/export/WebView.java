// Stand-in for the UC web view (com.uc.webview.export.WebView): a plain view group that the
// WindVane stand-in uses as its page host; it renders nothing.
package com.uc.webview.export;

import android.content.Context;
import android.widget.FrameLayout;

public class WebView extends FrameLayout {
    private final WebSettings settings = new WebSettings();

    public WebView(Context context) {
        super(context);
    }

    public WebSettings getSettings() {
        return settings;
    }

    public android.view.View getCoreView() {
        return this;
    }

    public static void setWebContentsDebuggingEnabled(boolean enabled) {
    }
}
