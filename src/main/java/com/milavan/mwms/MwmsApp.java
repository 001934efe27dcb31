/*
 * Application entry for the host app. At construction it registers a screen receiver and a login
 * broadcast receiver. In onCreate, and only in the main process, it sets up orange listening, an
 * RFID input receiver, a crash handler, the database, init tasks and module routes. A request
 * interceptor rewrites the set-goods path to one of two routes that registerRoutes maps to pages.
 * The login handler starts or finishes activities and posts LoginEvent through EventBus. Two
 * failure paths open a device registration page whose uri comes from orange config, with an
 * environment-based default.
 */
package com.milavan.mwms;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.Uri;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.util.Log;
import android.widget.Toast;

import com.ali.user.mobile.model.LoginParam;
import com.milavan.android.log.CNLog;
import com.milavan.base.database.DatabaseManager;
import com.milavan.base.init.InitTask;
import com.milavan.base.init.Launcher;
import com.milavan.base.init.task.AppEnvInit;
import com.milavan.common.business.datamanager.MtopInit;
import com.milavan.common.update.UpdateInit;
import com.milavan.base.network.WHost;
import com.milavan.base.network.request.EquipmentLogRequest;
import com.milavan.base.network.request.EventUploadMoudle;
import com.milavan.base.user.LoginEvent;
import com.milavan.cnloginsdk.CNLoginManager;
import com.milavan.cnloginsdk.broadcast.CNLoginAction;
import com.milavan.cnloginsdk.broadcast.CNLoginBroadcastHelper;
import com.milavan.common.h5.windVaneInit;
import com.milavan.common.utils.ImageUtils;
import com.milavan.common.utils.ToastUtil;
import com.milavan.common.view.FloatWindow;
import com.milavan.common.weex.WeexInit;
import com.milavan.mwms.activity.HomeActivity;
import com.milavan.mwms.activity.SplashActivity;
import com.milavan.mwms.exceptionHandler.CrashExceptionHandler;
import com.milavan.one.common.app.LifeCricleHelper;
import com.milavan.one.common.app.OneApplication;
import com.milavan.one.common.app.OrangeHelper;
import com.milavan.one.common.config.AppConfig;
import com.milavan.one.common.login.BaseLoginHandler;
import com.milavan.one.common.oneapp.OneApp;
import com.milavan.one.common.urlrouter.RouterBuider;
import com.milavan.one.common.urlrouter.RouterHelper;
import com.milavan.phoenix.Chain;
import com.milavan.phoenix.Interceptor;
import com.milavan.phoenix.Phoenix;
import com.taobao.pandora.lego.UriProxy;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import workflow.Global;

public class MwmsApp extends OneApplication {

    private static final String TAG = "MwmsApp";

    @Override
    public String getDomain() {
        return "CNO_DABAO";
    }

    /**
     * The wrapped platform Application, used for system services and receiver registration.
     */
    private Application application;

    public MwmsApp(Application application) {
        super(application);
        this.application = application;
        // This runs at construction, before onCreate's process check, so the screen and login
        // receivers are registered in every process that builds this object.
        registerScreenReceiver();
    }

    /**
     * Finds this process's name by matching its pid against the running processes. With no match
     * it returns the empty string, which never equals the package name, so onCreate then skips all
     * setup.
     */
    private String getCurProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return "";
    }

    @Override
    public void onCreate() {
        
        //判断不是主进程就不做初始化(多进程情况)
        String processName = getCurProcessName(application);
        if (!processName.equals(application.getPackageName())) {
            return;
        }
        //注册orange
        RouterHelper.getInstance().registOrangeListener(getDomain());
        RouterHelper.getInstance().forceUpdate();

        //注册小板监听广播
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.milavan.supoin.rfid.action.input");
        // Unlike the screen receiver, this receiver is only registered in the main process.
        application.registerReceiver(new FloatReceiver(), filter);

        // Uncaught exceptions of the main process are written to the day's crash log.
        Thread.setDefaultUncaughtExceptionHandler(new CrashExceptionHandler());
        DatabaseManager.getInstance().init(application);
        // Launcher.init comes before every execute call below. Each execute hands one InitTask to
        // the launcher, in the order listed.
        Launcher.init(application);
        Launcher.execute(new AppEnvInit());
        Launcher.execute(new MtopInit());
        Launcher.execute(new UpdateInit());
        RouterInit.init(application);

        Launcher.execute(new WeexInit());
        Launcher.execute(new windVaneInit());

        // This task installs the request interceptor. afterInitTask returns null, so no follow-up
        // class is named.
        Launcher.execute(new InitTask() {
            @Override
            public void init(Application application) {
                Phoenix.configuration().addRequestInterceptor(new Interceptor() {
                    @NonNull
                    @Override
                    public Chain intercept(@NonNull Chain chain) {
                        // Only the exact path warehouse/output/set-goods is rewritten: to
                        // set-goods-rf when ImageUtils.isPDA is true, otherwise to set-goods-m.
                        // These match the two pages registered in registerRoutes. Every other path
                        // is passed on as a new Chain of the same string.
                        String path = chain.request().toString();
                        if ("warehouse/output/set-goods".equals(path)) {
                            if (ImageUtils.isPDA()) {
                                return new Chain(Uri.parse(path + "-rf"));
                            }
                            return new Chain(Uri.parse(path + "-m"));
                        }
                        return new Chain(Uri.parse(path));
                    }
                });
            }

            @Override
            public Class afterInitTask() {
                return null;
            }
        });
    }

    @Override
    public void registerRoutes(RouterBuider builder) {
        // Each entry maps a path to a oneapp page uri. The rf and m set-goods pages are the
        // targets of the interceptor's rewrite.
        builder.addPage("warehouse/output/set-goods-rf", "oneapp://com.milavan.mwms/warehouse/output/RFSetGoods");
        builder.addPage("warehouse/output/set-goods-m", "oneapp://com.milavan.mwms/warehouse/output/MSetGoods");
        builder.addPage("warehouse/common/weex", "oneapp://com.milavan.mwms/common/weex");
        builder.addPage("warehouse/common/zoom", "oneapp://com.milavan.mwms/common/zoom");
        builder.addPage("warehouse/output/rf-bind-container", "oneapp://com.milavan.mwms/warehouse/output/RFBindContainer");
        builder.addPage("warehouse/output/rf-scan-vehicle", "oneapp://com.milavan.mwms/warehouse/output/RFScanVehicle");
        builder.addPage("warehouse/wet/main", "oneapp://com.milavan.mwms/wet/main");
        builder.addPage("warehouse/me/about", "oneapp://com.milavan.mwms/me/about");
        builder.addPage("entrance", "oneapp://com.milavan.mwms/app/init");

        // weex 开发的调试工具页
        builder.addWeexPage("test-tool/test-ibird", "http://assets-daily.example/wms-weex/wmsweex/0.0.211/test-tool/test-ibird.js");
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // Undoes the screen receiver registration made in the constructor.
        unregisterScreenReceiver();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onLowMemory() {

    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    @Override
    public boolean isSupportMutiLanguage() {
        return true;
    }

    /**
     * Callbacks from the login flow; every method returns true.
     */
    BaseLoginHandler _loginHandler = new BaseLoginHandler() {

        @Override
        public boolean onLoginSuccess(Context context, String sessionId, Map<String, Object> userInfo) {
            CNLog.e(TAG, "login success :" + context + sessionId);
            // On a success with no HomeActivity alive, it starts HomeActivity, finishes the splash
            // screen and returns without posting an event or refreshing routes. A success while
            // HomeActivity exists instead posts a SUCCESS LoginEvent and forces a route config
            // update.
            if (!LifeCricleHelper.isExist(HomeActivity.class)) {
                HomeActivity.start();
                LifeCricleHelper.finishByClazz(SplashActivity.class);
                return true;
            }
            Log.e("CNLoginCallback", "success--------sessionId" + sessionId);
            EventBus.getDefault().post(new LoginEvent(LoginEvent.SUCCESS));
            RouterHelper.getInstance().forceUpdate();
            return true;
        }

        @Override
        public boolean onLoginFailed(Context context, int errorCode, String errorMsg, Map<String, Object> userInfo) {
            Log.e("CNLoginCallback", "failure--------sessionId");
            // Error code 30002 opens the device registration page over the current activity and
            // posts no event. Other errors toast the message, start HomeActivity when it is absent
            // unless the code is 186011, and post a FAILURE LoginEvent carrying the message.
            if (errorCode == 30002) {
                UriProxy.openUri(AppEnvInit.getCurrentActivity(), getDeviceRegisterUrl());
            } else {
                toastLog("login error:" + errorMsg);
                if (errorCode != 186011 && !LifeCricleHelper.isExist(HomeActivity.class)) {
                    HomeActivity.start();
                }
                LoginEvent loginEvent = new LoginEvent(LoginEvent.FAILURE);
                loginEvent.errorMsg = errorMsg;
                EventBus.getDefault().post(loginEvent);
            }
            return true;
        }

        // The toast is posted to the global handler rather than shown directly, so it is created
        // on that handler's thread.
        private void toastLog(final String str) {
            Global.getGlobalHandler().post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(OneApp.instance(), str, Toast.LENGTH_SHORT).show();
                }
            });
        }

        @Override
        public boolean onLogoutSuccess(Context context, boolean showLoginDialog) {
            // The logout log request is skipped when WHost.SINGAPORE() is true; the OUT event is
            // posted in every case.
            if (!WHost.SINGAPORE()) {
                EquipmentLogRequest.getInstance().dologoutLog("out");
            }
            // 关闭首页
            EventBus.getDefault().post(new LoginEvent(LoginEvent.OUT));
            return true;
        }

        @Override
        public boolean onLogoutFailed(Context context, int errorCode, String errorMsg) {
            return true;
        }
    };


    @Override
    public BaseLoginHandler getLoginHandler() {
        return _loginHandler;
    }

    /**
     * Fallback registration page uris: the online one is used when the environment index is 0, and
     * the prepare one for any other index.
     */
    private static final String DEFAULT_PREPARE_DEVICE_REGISTER_URL = "oneapp://com.milavan" +
            ".common/weex?url=http://assets-pre.example/wms-weex/wmsweex/0.0.715/base/device-register.js";
    private static final String DEFAULT_ONLINE_DEVICE_REGISTER_URL = "oneapp://com.milavan" +
            ".common/weex?url=https://cn.alicdn.com/wms-weex/wmsweex/0.0.591/base/device-register.js";


    /**
     * 设备注册页地址，优先取 orange 配置
     */
    private String getDeviceRegisterUrl() {
        // The key joins the locale string and device_register with an underscore, so a locale
        // string zh_CN gives zh_CN_device_register. The environment default is passed to
        // OrangeHelper as the fallback for that key.
        String orangeKey = String.format("%s_%s", AppConfig.getCurrentLocaleString(), "device_register");
        String defaultUrl = AppConfig.getCurrentEnvIndex() == 0 ? DEFAULT_ONLINE_DEVICE_REGISTER_URL : DEFAULT_PREPARE_DEVICE_REGISTER_URL;
        return OrangeHelper.getConfig(getDomain(), orangeKey, defaultUrl);
    }

    /**
     * Reacts to the RFID input broadcast registered in onCreate by opening the default float
     * window.
     */
    static class FloatReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Both extras default to -1 when absent, so an intent without them never passes the
            // input type check.
            int keyCode = intent.getIntExtra("wos.extra.rfid.input.key-code", -1);
            int inputType = intent.getIntExtra("wos.extra.rfid.input.type", -1);
            if (inputType == 1) {
                Activity currentAct = LifeCricleHelper.currentActivity();
                if (currentAct != null) {
                    String className = currentAct.getClass().getName();
                    // The window is skipped while an activity whose class name contains Feedback
                    // is in front. Otherwise it opens for key code 132, or for key code 9 in fn
                    // mode.
                    if (!className.contains("Feedback") && (keyCode == 132 || isIWRISTFNMode(context, keyCode))) {
                        new FloatWindow.Builder(context).initDefault().build();
                    }
                }
            }
        }

        // 是否是小板fn模式
        private boolean isIWRISTFNMode(Context context, int keyCode) {
            // Fn mode needs key code 9 and the system setting aeon_fnkey_mode equal to 1; an unset
            // setting reads as 0.
            return keyCode == 9
                    && Settings.System.getInt(context.getContentResolver(), "aeon_fnkey_mode", 0) == 1;
        }
    }

    /**
     * Time of the last event upload, shared by all instances because both it and the receiver are
     * static.
     */
    private static long lastTime = 0;
    /**
     * Static receiver for screen, system dialog and forced-background broadcasts. It records
     * foreground runtime and throttles event uploads.
     */
    private static BroadcastReceiver mScreenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Screen-on returns at once, so it neither records runtime nor triggers an upload.
            if (Intent.ACTION_SCREEN_ON.equals(action)) {
                return;
            }
            // The forced-background broadcast carries its own runtime extra, while the other
            // actions take it from LifeCricleHelper.resetRuntime. Only runtimes above 1000 are
            // written, so 800 is dropped and 1500 is recorded.
            if ("com.oneapp.wms.force.backgroud".equals(action)){
                long runtime = intent.getLongExtra("runtime", 0);
                if (runtime > 1000) {
                    EventUploadMoudle.writeRuntimeEvent(runtime);
                }
            } else{
                Long runtime = LifeCricleHelper.resetRuntime();
                if (runtime != null && runtime > 1000) {
                    EventUploadMoudle.writeRuntimeEvent(runtime);
                }
            }
            // 上传间隔至少一分钟
            if (System.currentTimeMillis() - lastTime < 60000) {
                return;
            }
            lastTime = System.currentTimeMillis();
            EventUploadMoudle.uploadWxEvent();
        }
    };

    @Override
    public void configLoginParam(LoginParam loginParam) {
        super.configLoginParam(loginParam);
    }

    private void unregisterScreenReceiver() {
        application.unregisterReceiver(mScreenReceiver);
    }

    private void registerScreenReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        filter.addAction("com.oneapp.wms.force.backgroud");
        application.registerReceiver(mScreenReceiver, filter);
        // Login broadcasts get their own receiver; only the precheck error action does anything.
        CNLoginBroadcastHelper.registerLoginReceiver(application, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent == null) {
                    return;
                }
                CNLoginAction action = CNLoginAction.valueOf(intent.getAction());
                if (action == null) {
                    return;
                }
                switch (action) {
                    case CN_NOTIFY_LOGIN_PRECHECK_ERROR:
                        // The precheck error toasts the device utdid every time. Only error code
                        // 218002 also opens the device registration page.
                        String errorCode = intent.getStringExtra("errorCode");
                        ToastUtil.showLong(CNLoginManager.getUtdid());
                        if ("218002".equals(errorCode)) {
                            UriProxy.openUri(AppEnvInit.getCurrentActivity(), getDeviceRegisterUrl());
                        }
                        break;
                }
            }
        });
    }
}
