// Stand-in for the UC HTTP auth handler (com.uc.webview.export.HttpAuthHandler).
package com.uc.webview.export;

public class HttpAuthHandler {
    public void cancel() {
    }

    public void proceed(String user, String password) {
    }
}
