/*
 * Registers the routers of the host app and of each feature module by calling every
 * RouterRegister's init with the same application, host first and then in this fixed order.
 */
package com.milavan.mwms;

import android.app.Application;

public class RouterInit {
    public static void init(Application application){
        new RouterRegister().init(application);
        new com.milavan.wet.RouterRegister().init(application);
        new com.milavan.warehouse.RouterRegister().init(application);
        new com.milavan.me.RouterRegister().init(application);
        new com.milavan.camera.RouterRegister().init(application);
        new com.milavan.login.RouterRegister().init(application);
        new com.milavan.common.RouterRegister().init(application);
    }
}
