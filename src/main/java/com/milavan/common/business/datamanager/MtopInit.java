package com.milavan.common.business.datamanager;

import android.app.Application;

import com.milavan.base.init.InitTask;
import com.milavan.base.init.task.AppEnvInit;
import com.milavan.common.business.datamanager.remoteobject.core.ClientInfo;
import com.milavan.common.business.datamanager.remoteobject.easy.EasyContext;
import com.milavan.common.business.datamanager.remoteobject.easy.JustEasy;
import com.milavan.common.business.datamanager.remoteobject.mtop.MtopEnv;
import com.milavan.common.business.datamanager.remoteobject.mtopsdk.EasyMtopSDK;
import com.milavan.common.business.datamanager.remoteobject.mtopsdk.MtopSDKHandler;
import com.milavan.common.business.datamanager.remoteobject.mtopsdk.MtopSDKInitConfig;

/**
 * Sets up the mtop request layer behind QueryUtils: the EasyMtopSDK factory, the default
 * MtopSDKHandler with the app context and environment, and the ttid sent with each request.
 */
public class MtopInit implements InitTask {

    @Override
    public void init(Application application) {
        JustEasy.setContextFactory(new JustEasy.EasyContextFactory() {
            @Override
            public EasyContext create() {
                return EasyMtopSDK.get();
            }
        });
        // Same order as UpdateInit: daily wins over prepare.
        MtopEnv env = AppEnvInit.isDaily() ? MtopEnv.Daily : AppEnvInit.isPrepare() ? MtopEnv.PreRelease : MtopEnv.Release;
        MtopSDKHandler.getMtopSDKDefault().initConfig(MtopSDKInitConfig.newBuilder()
                .androidContext(application)
                .env(env)
                .build());
        ClientInfo.getInstance().setTtid(AppEnvInit.getTtid());
    }

    @Override
    public Class afterInitTask() {
        // The ttid and environment come from AppEnvInit.
        return AppEnvInit.class;
    }
}
