package com.milavan.one.hybrid.common.utils;

import android.content.Context;

import com.milavan.common.h5.windvane.WVNavhelper;
import com.milavan.one.hybrid.common.base.BaseCNCHybridModule;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The H5 side of hybrid modules: which module answers an H5 action, and opening H5 pages (in the
 * app's WindVane container).
 */
public class NebulaUtil {
    private static final Map<String, Class<? extends BaseCNCHybridModule>> ACTIONS = new ConcurrentHashMap<>();

    public static void registerPlugAction(String name, Class<? extends BaseCNCHybridModule> moduleClass) {
        try {
            List<String> actions = moduleClass.newInstance().geH5PluginActions();
            // a module without H5 actions (null) registers none
            for (String action : actions == null ? Collections.<String>emptyList() : actions) {
                ACTIONS.put(action, moduleClass);
            }
        } catch (Exception e) {
            Log.e("NebulaUtil", "register " + name + ": " + e);
        }
    }

    public static Class<? extends BaseCNCHybridModule> getModuleOfAction(String action) {
        return ACTIONS.get(action);
    }

    public static void startPage(Context context, String url) {
        WVNavhelper.gotoWVWebView(context, url);
    }
}
