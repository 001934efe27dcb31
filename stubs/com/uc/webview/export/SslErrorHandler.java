// Stand-in for the UC SSL error handler (com.uc.webview.export.SslErrorHandler).
package com.uc.webview.export;

public class SslErrorHandler {
    private Boolean proceed;

    public void cancel() { proceed = false; }
    public void proceed() { proceed = true; }
    public Boolean getDecision() { return proceed; }
}
