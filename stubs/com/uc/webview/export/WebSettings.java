// Stand-in for the UC web settings (com.uc.webview.export.WebSettings): keeps what the container sets.
package com.uc.webview.export;

public class WebSettings {
    private boolean domStorage, overview, wideViewPort, fileAccess, appCache, javaScript, savePassword,
            universalFileAccess, fileAccessFromFile;
    private int cacheMode;
    private String userAgent = "Mozilla/5.0 (Linux; Android) AppleWebKit/537.36 WindVane/stand-in";

    public void setDomStorageEnabled(boolean v) { domStorage = v; }
    public void setLoadWithOverviewMode(boolean v) { overview = v; }
    public void setUseWideViewPort(boolean v) { wideViewPort = v; }
    public void setAllowFileAccess(boolean v) { fileAccess = v; }
    public void setAppCacheEnabled(boolean v) { appCache = v; }
    public void setCacheMode(int v) { cacheMode = v; }
    public void setJavaScriptEnabled(boolean v) { javaScript = v; }
    public boolean getJavaScriptEnabled() { return javaScript; }
    public void setSavePassword(boolean v) { savePassword = v; }
    public void setAllowUniversalAccessFromFileURLs(boolean v) { universalFileAccess = v; }
    public void setAllowFileAccessFromFileURLs(boolean v) { fileAccessFromFile = v; }
    public String getUserAgentString() { return userAgent; }
    public void setUserAgentString(String ua) { userAgent = ua; }
}
