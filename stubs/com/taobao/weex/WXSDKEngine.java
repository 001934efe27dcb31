// Stand-in for the Weex engine (com.taobao.weex.WXSDKEngine): the module and component registries
// the app fills, its adapters, and the navigator bar setter. It has no JS engine; WXSDKInstance
// delivers a page's calls to what is registered here.
package com.taobao.weex;

import android.app.Application;

import com.taobao.weex.appfram.navigator.IActivityNavBarSetter;
import com.taobao.weex.common.WXException;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.ui.component.WXComponent;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WXSDKEngine {
    private static final Map<String, Class<? extends WXModule>> MODULES = new ConcurrentHashMap<>();
    private static final Map<String, Class<? extends WXComponent>> COMPONENTS = new ConcurrentHashMap<>();
    private static IActivityNavBarSetter navBarSetter;
    private static volatile boolean initialized;
    private static int reloads;

    public static void initialize(Application application, InitConfig config) {
        WXEnvironment.sApplication = application;
        WXSDKManager.getInstance().setInitConfig(config);
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void addCustomOptions(String key, String value) {
        WXEnvironment.OPTIONS.put(key, value);
    }

    public static boolean registerModule(String name, Class<? extends WXModule> clazz) throws WXException {
        if (name == null || clazz == null) {
            throw new WXException("module name or class is null");
        }
        MODULES.put(name, clazz);
        return true;
    }

    public static boolean registerComponent(String type, Class<? extends WXComponent> clazz) throws WXException {
        if (type == null || clazz == null) {
            throw new WXException("component type or class is null");
        }
        COMPONENTS.put(type, clazz);
        return true;
    }

    public static Class<? extends WXModule> getModuleClass(String name) {
        return MODULES.get(name);
    }

    public static Class<? extends WXComponent> getComponentClass(String type) {
        return COMPONENTS.get(type);
    }

    public static void setActivityNavBarSetter(IActivityNavBarSetter setter) {
        navBarSetter = setter;
    }

    public static IActivityNavBarSetter getActivityNavBarSetter() {
        return navBarSetter;
    }

    /** Restarts the JS framework; pages render again from their templates. */
    public static void reload() {
        reloads++;
    }

    public static int getReloadCount() {
        return reloads;
    }
}
