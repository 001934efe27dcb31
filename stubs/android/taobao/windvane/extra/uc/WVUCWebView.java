// Stand-in for WindVane's UC web view (android.taobao.windvane.extra.uc.WVUCWebView). It has no
// HTML/JS engine: loadUrl fetches the page (http(s), file) on a worker and reports progress, finish
// or error to the clients; "hybrid://" URLs are page calls and go to the JS bridge (WVJsBridge);
// objects added with addJavascriptInterface are kept for the page by name.
package android.taobao.windvane.extra.uc;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.taobao.windvane.jsbridge.WVJsBridge;
import android.taobao.windvane.webview.IWVWebView;

import com.uc.webview.export.WebResourceRequest;
import com.uc.webview.export.WebResourceResponse;
import com.uc.webview.export.WebView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WVUCWebView extends WebView implements IWVWebView {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, Object> jsInterfaces = new HashMap<>();
    private final List<String> history = new ArrayList<>();
    private WVUCWebViewClient webViewClient;
    private WVUCWebChromeClient chromeClient;
    private volatile String url;
    private volatile String content;
    private volatile int progress;
    private volatile boolean destroyed;

    public WVUCWebView(Context context) {
        super(context);
        webViewClient = new WVUCWebViewClient(context);
        chromeClient = new WVUCWebChromeClient();
    }

    public void setWebViewClient(WVUCWebViewClient client) {
        this.webViewClient = client;
    }

    public void setWebChromeClient(WVUCWebChromeClient client) {
        this.chromeClient = client;
    }

    public void addJavascriptInterface(Object object, String name) {
        jsInterfaces.put(name, object);
    }

    public Object getJavascriptInterface(String name) {
        return jsInterfaces.get(name);
    }

    @Override
    public String getUrl() {
        return url;
    }

    public String getPageContent() {
        return content;
    }

    public int getProgress() {
        return progress;
    }

    @Override
    public void showLoadingView() {
    }

    @Override
    public void hideLoadingView() {
    }

    public boolean canGoBack() {
        return history.size() > 1;
    }

    public void goBack() {
        if (canGoBack()) {
            history.remove(history.size() - 1);
            String previous = history.remove(history.size() - 1);
            loadUrl(previous);
        }
    }

    public void loadUrl(final String target) {
        if (target == null || destroyed) {
            return;
        }
        if (target.startsWith("hybrid://")) {
            WVJsBridge.getInstance().callMethod(this, target);
            return;
        }
        if (target.startsWith("javascript:")) {
            return;
        }
        if (webViewClient != null && webViewClient.shouldOverrideUrlLoading(this, target)) {
            return;
        }
        url = target;
        content = null;
        progress = 0;
        history.add(target);
        webViewClient.onPageStarted(this, target);
        new Thread(new Runnable() {
            @Override
            public void run() {
                int status = 0;
                String body = null;
                String error = null;
                try {
                    Uri uri = Uri.parse(target);
                    if ("file".equals(uri.getScheme())) {
                        body = read(new FileInputStream(new File(uri.getPath())));
                        status = 200;
                    } else {
                        HttpURLConnection conn = (HttpURLConnection) new URL(target).openConnection();
                        conn.setConnectTimeout(10000);
                        conn.setReadTimeout(10000);
                        conn.setRequestProperty("User-Agent", getSettings().getUserAgentString());
                        status = conn.getResponseCode();
                        InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
                        body = in == null ? "" : read(in);
                        conn.disconnect();
                    }
                } catch (Exception e) {
                    error = String.valueOf(e);
                }
                final int code = status;
                final String page = body;
                final String failure = error;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (destroyed || !target.equals(url)) {
                            return;
                        }
                        if (failure != null) {
                            webViewClient.onReceivedError(WVUCWebView.this, -2, failure, target);
                        } else if (code >= 400) {
                            webViewClient.onReceivedHttpError(WVUCWebView.this, request(target),
                                    new WebResourceResponse("text/html", code, ""));
                        }
                        content = page;
                        progress = 100;
                        chromeClient.onProgressChanged(WVUCWebView.this, 100);
                        webViewClient.onPageFinished(WVUCWebView.this, target);
                    }
                });
            }
        }, "WVUCWebView-load").start();
    }

    public void destroy() {
        destroyed = true;
        WVJsBridge.getInstance().onDestroy(this);
    }

    private static WebResourceRequest request(final String target) {
        return new WebResourceRequest() {
            @Override
            public Uri getUrl() {
                return Uri.parse(target);
            }

            @Override
            public String getMethod() {
                return "GET";
            }
        };
    }

    private static String read(InputStream in) throws java.io.IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
