/*
 * Init task that sets up the update SDK: it registers the logger proxy, initialises Update4MTL
 * with a fixed app string, the ttid and an environment mode, then installs DefaultUpdateCallback
 * with manual checks off, patch off and MD5 on.
 */
package com.milavan.common.update;

import android.app.Application;

import com.alibaba.android.anynetwork.plugin.allinone.AllInOneANService;
import com.alibaba.android.common.ServiceProxyFactory;
import com.alibaba.android.update4mtl.Update4MTL;
import com.milavan.base.init.InitTask;
import com.milavan.base.init.task.AppEnvInit;

public class UpdateInit implements InitTask {

    @Override
    public void init(Application application) {

        int envMode;
        // Daily wins over prepare: 2 for daily, 1 for prepare, 0 otherwise.
        if (AppEnvInit.isDaily()) {
            envMode = 2;
        } else if (AppEnvInit.isPrepare()) {
            envMode = 1;
        } else {
            envMode = 0;
        }
        // Must come before the callback is built, since its constructor fetches the logger.
        ServiceProxyFactory.registerProxy(new LoggerServiceProxy(application));
        Update4MTL.getInstance().init(
                application,
                "milavan_mwms_android",
                AppEnvInit.getTtid(),
                envMode,
                "AllInOne",
                new AllInOneANService(application));
        // The SDK hands its answer to this callback once an activity of the app is in front.
        Update4MTL.getInstance().setUpdateCallback(new DefaultUpdateCallback(false, false, true));
    }

    @Override
    public Class afterInitTask() {
        return AppEnvInit.class;
    }
}
