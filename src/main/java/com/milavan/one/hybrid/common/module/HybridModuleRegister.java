package com.milavan.one.hybrid.common.module;

import com.milavan.pickview.weexcomponent.CityPickerViewModule;
import com.milavan.pickview.weexcomponent.TimePickerViewModule;
import com.taobao.weex.WXSDKEngine;

/**
 * Registers the common page modules: the city and time pickers.
 */
public class HybridModuleRegister {
    public static void registerAll() throws Exception {
        WXSDKEngine.registerModule(CityPickerViewModule.class.getSimpleName(), CityPickerViewModule.class);
        WXSDKEngine.registerModule(TimePickerViewModule.class.getSimpleName(), TimePickerViewModule.class);
    }
}
