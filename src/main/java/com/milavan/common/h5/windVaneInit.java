/*
 * Sets up the WindVane hybrid web container at app startup. It picks the SDK environment from the
 * current AppConfig index, then initialises WindVane, the uploader and ZCache with the same app
 * key, version and environment index. It also hooks package-app filtering and crash capture, and
 * finally registers the JavaScript bridge plugins that H5 pages call by name. Each part reads the
 * environment index from AppConfig, so they agree as long as it does not change during init.
 */
package com.milavan.common.h5;

import android.app.Application;
import android.taobao.windvane.WindVaneSDK;
import android.taobao.windvane.config.EnvEnum;
import android.taobao.windvane.config.GlobalConfig;
import android.taobao.windvane.config.WVAppParams;
import android.taobao.windvane.extra.jsbridge.TBUploadService;
import android.taobao.windvane.file.WVFileUtils;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.taobao.windvane.jsbridge.api.WVAPI;
import android.taobao.windvane.jsbridge.api.WVCamera;
import android.taobao.windvane.packageapp.adaptive.WVPackageAppWebViewClientFilter;
import android.taobao.windvane.service.WVEventService;

import com.alibaba.motu.crashreporter.MotuCrashReporter;
import com.milavan.base.init.InitTask;
import com.milavan.base.init.task.AppEnvInit;
import com.milavan.common.h5.module.AppModule;
import com.milavan.common.h5.module.CNCBlueTooth;
import com.milavan.common.h5.module.CNCInternationalization;
import com.milavan.common.h5.module.CNCKeyboardListener;
import com.milavan.common.h5.module.CNCNavigator;
import com.milavan.common.h5.module.CNCPhoto;
import com.milavan.common.h5.module.CNCPrint;
import com.milavan.common.h5.module.CNCScanModule;
import com.milavan.common.h5.module.CNCVoice;
import com.milavan.common.h5.module.ControlModule;
import com.milavan.common.h5.module.EventModule;
import com.milavan.common.h5.module.Http2Module;
import com.milavan.common.h5.module.Http3Module;
import com.milavan.common.h5.module.HttpModule;
import com.milavan.common.h5.module.OssUploadModule;
import com.milavan.common.h5.module.SoftInputControl;
import com.milavan.common.h5.module.SoundModule;
import com.milavan.common.h5.module.WVNative;
import com.milavan.one.common.config.AppConfig;
import com.taobao.windvane.extra.ut.UTCrashCaughtListner;
import com.taobao.zcache.ZCacheParams;
import com.taobao.zcache.ZCacheSDK;
import com.uploader.export.UploaderGlobal;
import com.uploader.portal.UploaderDependencyImpl;
import com.uploader.portal.UploaderEnvironmentImpl2;

public class windVaneInit implements InitTask {

    @Override
    public Class afterInitTask() {
        return AppEnvInit.class;
    }

    @Override
    public void init(Application application) {
        String[] appKeySecs = {"YOUR_UCSDK_APPKEY_SEC_1",
                "YOUR_UCSDK_APPKEY_SEC_2"};
        WVAppParams appParams = new WVAppParams();
        appParams.appKey = AppEnvInit.getAppKey(); // appkey
        appParams.appVersion = AppEnvInit.getVersionName(); // version name
        appParams.appTag = "大宝app";  // 设置应用名称
        appParams.ucsdkappkeySec = appKeySecs;

        // ONLINE_INDEX maps to ONLINE and PREPARE_INDEX to PRE; any other index, including unknown
        // ones, falls back to DAILY. The mode is set before WindVaneSDK.init is called.
        if (AppConfig.getCurrentEnvIndex() == AppConfig.ONLINE_INDEX) {
            WindVaneSDK.setEnvMode(EnvEnum.ONLINE);
        } else if (AppConfig.getCurrentEnvIndex() == AppConfig.PREPARE_INDEX) {
            WindVaneSDK.setEnvMode(EnvEnum.PRE);
        } else {
            WindVaneSDK.setEnvMode(EnvEnum.DAILY);
        }

        WindVaneSDK.init(application, appParams);
        WVAPI.setup();

        // 上传接口
        WVCamera.registerUploadService(TBUploadService.class);
        // uploader组件
        UploaderGlobal.setContext(application);
        // The uploader receives the same environment index both as the element key paired with the
        // app key and as the environment of its dependency.
        int index = AppConfig.getCurrentEnvIndex();
        UploaderGlobal.putElement(AppConfig.getCurrentEnvIndex(), AppEnvInit.getAppKey());
        UploaderEnvironmentImpl2 uploaderEnvironment = new UploaderEnvironmentImpl2(application);
        uploaderEnvironment.setEnvironment(index);
        UploaderGlobal.putDependency(new UploaderDependencyImpl(application, uploaderEnvironment));

        // zcache初始化
        ZCacheParams params = new ZCacheParams();
        // ZCache gets the same app key, version and environment index as the uploader.
        params.context = application;
        params.appKey = AppEnvInit.getAppKey();
        params.appVersion = AppEnvInit.getVersionName();
        params.env = AppConfig.getCurrentEnvIndex();
        ZCacheSDK.init(params);

        GlobalConfig.zType = "3";
        // Registers the package-app WebView client filter for WindVane's forward events.
        WVEventService.getInstance().addEventListener(new WVPackageAppWebViewClientFilter(), WVEventService.WV_FORWARD_EVENT);
        // Sets WindVane's UT crash listener on the crash reporter.
        MotuCrashReporter.getInstance().setCrashCaughtListener(new UTCrashCaughtListner());
        // Gives WindVane's file utilities the content provider authority to use.
        WVFileUtils.setAuthority("com.milavan.one.provider");
        // Plugins are registered last, after the SDK and its services are initialised.
        initJsbridge();
    }

    /**
     * Maps each bridge name that H5 pages call to its handler class. It is static and public, so
     * it can be invoked on its own without the rest of init.
     */
    public static void initJsbridge() {
        WVPluginManager.registerPlugin("wms-soft-input", SoftInputControl.class);
        WVPluginManager.registerPlugin("wms-control", ControlModule.class);
        WVPluginManager.registerPlugin("wms-appInfo", AppModule.class);
        WVPluginManager.registerPlugin("wms-sound", SoundModule.class);
        WVPluginManager.registerPlugin("CNCVoice", CNCVoice.class);
        WVPluginManager.registerPlugin("CNCInternationalization", CNCInternationalization.class);
        WVPluginManager.registerPlugin("CNCKeyboardListener", CNCKeyboardListener.class);
        WVPluginManager.registerPlugin("CNCNavigator", CNCNavigator.class);
        WVPluginManager.registerPlugin("CNCPhoto", CNCPhoto.class);
        WVPluginManager.registerPlugin("wms-http", HttpModule.class);
        WVPluginManager.registerPlugin("wms-http3", Http3Module.class);
        // the H5 twins of the Weex "wms-event" and of "wms-http"/"wms-http3", under the same names
        WVPluginManager.registerPlugin("wms-event", EventModule.class);
        // wms-http2 is registered separately from wms-http and wms-http3, so pages address each
        // HTTP module by its own name.
        WVPluginManager.registerPlugin("wms-http2", Http2Module.class);
        WVPluginManager.registerPlugin("oss-module", OssUploadModule.class);
        WVPluginManager.registerPlugin("wms-blueTooth", CNCBlueTooth.class);
        WVPluginManager.registerPlugin("wms-print", CNCPrint.class);
        WVPluginManager.registerPlugin("WVNative", WVNative.class);
        // Eighteen names are registered here, all distinct.
        WVPluginManager.registerPlugin("wms-scan", CNCScanModule.class);
    }

}
