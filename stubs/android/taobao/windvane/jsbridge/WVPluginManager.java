// Stand-in for WindVane's plugin registry (android.taobao.windvane.jsbridge.WVPluginManager): the
// names pages call, mapped to the plugin classes the app registers.
package android.taobao.windvane.jsbridge;

import android.content.Context;
import android.taobao.windvane.webview.IWVWebView;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WVPluginManager {
    private static final Map<String, Class<? extends WVApiPlugin>> PLUGINS = new ConcurrentHashMap<>();

    public static void registerPlugin(String name, Class<? extends WVApiPlugin> clazz) {
        if (name != null && clazz != null) {
            PLUGINS.put(name, clazz);
        }
    }

    public static void unregisterPlugin(String name) {
        PLUGINS.remove(name);
    }

    public static Class<? extends WVApiPlugin> getPluginClass(String name) {
        return PLUGINS.get(name);
    }

    public static WVApiPlugin createPlugin(String name, Context context, IWVWebView webView) {
        Class<? extends WVApiPlugin> clazz = PLUGINS.get(name);
        if (clazz == null) {
            return null;
        }
        try {
            WVApiPlugin plugin = clazz.newInstance();
            plugin.initialize(context, webView);
            return plugin;
        } catch (Exception e) {
            android.util.Log.e("WVPluginManager", "create plugin " + name + " failed: " + e);
            return null;
        }
    }
}
