/*
 * Holds, in a lazily created process-wide singleton, the application, debug flag and Mtop instance
 * given at startup, and runs the hybrid setup when initialize is called. initialize stores these
 * values, starts the crash-report adapter and registers all hybrid modules. getMtop and isDebug
 * return null and false until initialize has run.
 */
package com.milavan.one.hybrid.ali.weex;

import android.app.Application;

import com.alibaba.motu.crashreportadapterLoader.AdapterLoader;
import com.milavan.one.hybrid.ali.common.module.HybridModuleRegister;
import com.milavan.one.hybrid.common.base.BaseCNCHybridModule;
import com.milavan.one.hybrid.common.utils.NebulaUtil;
import com.taobao.weex.WXSDKEngine;

import mtopsdk.mtop.intf.Mtop;

public class AliWeexSDKManager {

    private static final String TAG = "AliWeexSDKManager";

    private static AliWeexSDKManager instance;
    private Application application;
    private Mtop mtop;
    private boolean isDebug;

    private AliWeexSDKManager() {

    }

    public static AliWeexSDKManager getInstance(){
        if (instance == null) {
            // The second null check inside the lock stops two threads that both saw null from each
            // creating an instance.
            synchronized (TAG) {
                if (instance == null) {
                    instance = new AliWeexSDKManager();
                }
            }
        }
        return instance;
    }

    public void initialize(Application application, boolean isDebug, Mtop mtop) {
        // The fields are set before the crash reporter starts and modules are registered; calling
        // initialize again replaces them and repeats both steps.
        this.application = application;
        this.isDebug = isDebug;
        this.mtop = mtop;
        initWXCrashReporter(application);
        registerComponentsAndModules();
    }

    /**
     * 初激活调用
     * @param application
     */
    private void initWXCrashReporter(Application application) {
        AdapterLoader.getInstance().loaderStart(application);
    }

    private void registerComponentsAndModules(){
        // A failure while registering modules is printed and swallowed, so initialize still
        // returns normally.
        try {
            HybridModuleRegister.registerAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private <T extends BaseCNCHybridModule> void registerModule(String name, Class<T> moduleClass) throws Exception {
        WXSDKEngine.registerModule(name, moduleClass);
        NebulaUtil.registerPlugAction(name, moduleClass);
    }

    private <T extends BaseCNCHybridModule> void registerModule(Class<T> moduleClass) throws Exception {
        registerModule(moduleClass.getSimpleName(), moduleClass);
    }

    public  Mtop getMtop() {
        return mtop;
    }


    public boolean isDebug() {
        return isDebug;
    }

}
