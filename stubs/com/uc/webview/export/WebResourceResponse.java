// Stand-in for the UC resource response (com.uc.webview.export.WebResourceResponse).
package com.uc.webview.export;

public class WebResourceResponse {
    private final String mimeType;
    private final int statusCode;
    private final String reasonPhrase;

    public WebResourceResponse(String mimeType, int statusCode, String reasonPhrase) {
        this.mimeType = mimeType;
        this.statusCode = statusCode;
        this.reasonPhrase = reasonPhrase;
    }

    public String getMimeType() { return mimeType; }
    public int getStatusCode() { return statusCode; }
    public String getReasonPhrase() { return reasonPhrase; }
}
