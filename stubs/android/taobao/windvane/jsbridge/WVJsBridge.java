// Stand-in for WindVane's JS bridge (android.taobao.windvane.jsbridge.WVJsBridge). A page call comes
// as "hybrid://<plugin>:<token>/<action>?<params>" (what window.WindVane.call sends); the bridge
// runs it on the main thread on the page's instance of the registered plugin, and hands the answer
// to the page's functions kept under the token. call(...) is the page side of window.WindVane.call.
package android.taobao.windvane.jsbridge;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.taobao.windvane.webview.IWVWebView;
import android.webkit.ValueCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class WVJsBridge {
    private static final WVJsBridge INSTANCE = new WVJsBridge();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final AtomicInteger tokens = new AtomicInteger();
    private final Map<IWVWebView, Page> pages = new WeakHashMap<>();

    private static class Page {
        final Map<String, WVApiPlugin> plugins = new HashMap<>();
        final Map<String, ValueCallback<String>[]> calls = new HashMap<>();
        final Map<String, List<ValueCallback<String>>> events = new HashMap<>();
    }

    public static WVJsBridge getInstance() {
        return INSTANCE;
    }

    private synchronized Page page(IWVWebView view) {
        Page page = pages.get(view);
        if (page == null) {
            page = new Page();
            pages.put(view, page);
        }
        return page;
    }

    @SuppressWarnings("unchecked")
    public String call(IWVWebView view, String plugin, String action, String params,
                       ValueCallback<String> success, ValueCallback<String> failure) {
        String token = String.valueOf(tokens.incrementAndGet());
        synchronized (this) {
            page(view).calls.put(token, new ValueCallback[]{success, failure});
        }
        callMethod(view, "hybrid://" + plugin + ":" + token + "/" + action + "?" + (params == null ? "" : Uri.encode(params)));
        return token;
    }

    public void callMethod(final IWVWebView view, String url) {
        if (url == null || !url.startsWith("hybrid://")) {
            return;
        }
        String rest = url.substring("hybrid://".length());
        int q = rest.indexOf('?');
        final String params = q < 0 ? "{}" : rest.substring(q + 1);
        String head = q < 0 ? rest : rest.substring(0, q);
        int slash = head.indexOf('/');
        String objToken = slash < 0 ? head : head.substring(0, slash);
        final String action = slash < 0 ? "" : head.substring(slash + 1);
        int colon = objToken.indexOf(':');
        final String name = colon < 0 ? objToken : objToken.substring(0, colon);
        final String token = colon < 0 ? "" : objToken.substring(colon + 1);
        runOnMain(new Runnable() {
            @Override
            public void run() {
                WVCallBackContext context = new WVCallBackContext(view, token, name, action);
                WVApiPlugin plugin;
                synchronized (WVJsBridge.this) {
                    Page page = page(view);
                    plugin = page.plugins.get(name);
                    if (plugin == null) {
                        plugin = WVPluginManager.createPlugin(name, view.getContext(), view);
                        if (plugin != null) {
                            page.plugins.put(name, plugin);
                        }
                    }
                }
                if (plugin == null) {
                    context.error(new WVResult(WVResult.NO_METHOD));
                    return;
                }
                boolean handled;
                try {
                    handled = plugin.execute(action, params.isEmpty() ? "{}" : Uri.decode(params), context);
                } catch (RuntimeException e) {
                    WVResult result = new WVResult(WVResult.FAIL);
                    result.addData("msg", String.valueOf(e));
                    context.error(result);
                    return;
                }
                if (!handled) {
                    context.error(new WVResult(WVResult.NO_METHOD));
                }
            }
        });
    }

    void deliver(IWVWebView view, final String token, final boolean ok, final String data, final boolean keepAlive) {
        final ValueCallback<String>[] fns;
        synchronized (this) {
            Page page = page(view);
            fns = keepAlive ? page.calls.get(token) : page.calls.remove(token);
        }
        if (fns == null) {
            return;
        }
        final ValueCallback<String> fn = ok ? fns[0] : fns[1];
        if (fn != null) {
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    fn.onReceiveValue(data);
                }
            });
        }
    }

    public synchronized void addEventListener(IWVWebView view, String event, ValueCallback<String> listener) {
        Page page = page(view);
        List<ValueCallback<String>> list = page.events.get(event);
        if (list == null) {
            list = new ArrayList<>();
            page.events.put(event, list);
        }
        list.add(listener);
    }

    void fireEvent(IWVWebView view, String event, final String data) {
        final List<ValueCallback<String>> list;
        synchronized (this) {
            List<ValueCallback<String>> l = page(view).events.get(event);
            list = l == null ? new ArrayList<ValueCallback<String>>() : new ArrayList<>(l);
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                for (ValueCallback<String> fn : list) {
                    fn.onReceiveValue(data);
                }
            }
        });
    }

    public void onDestroy(IWVWebView view) {
        Page page;
        synchronized (this) {
            page = pages.remove(view);
        }
        if (page != null) {
            for (WVApiPlugin plugin : page.plugins.values()) {
                plugin.onDestroy();
            }
        }
    }

    private void runOnMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            main.post(r);
        }
    }
}
