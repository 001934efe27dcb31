package com.milavan.one.hybrid.ali.common.module;

import com.milavan.one.hybrid.WeexSDKManager;

/**
 * Registers the modules of this package for Weex and H5 pages.
 */
public class HybridModuleRegister {
    public static void registerAll() throws Exception {
        WeexSDKManager.getInstance().registerModule(CNCMtop.class);
        WeexSDKManager.getInstance().registerModule(CNCUserTrack.class);
    }
}
