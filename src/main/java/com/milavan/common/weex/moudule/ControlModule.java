/*
 * Opens the home page URI on whichever activity AppEnvInit reports as current. back2Home is
 * static, so other modules can call it without an instance of this module.
 */
package com.milavan.common.weex.moudule;

import com.milavan.base.init.task.AppEnvInit;
import com.taobao.pandora.lego.UriProxy;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;

public class ControlModule extends WXModule {

    @JSMethod
    public static void back2Home() {

        StringBuilder builder = new StringBuilder("mwms://com.milavan.mwms/home");
        UriProxy.openUri(AppEnvInit.getCurrentActivity(), builder.toString());
    }
}
