/*
 * Wraps the CN login SDK. Every public entry point first runs a one-time setup against the current
 * application, then hands login, logout or the session check to CNLoginManager. The setup works on
 * one SDK instance and applies the switch, key, logging, style, environment, uploader, fragment
 * and language settings before it finally calls initSDK. Login result callbacks come from the SDK.
 * For logout, the caller's callback is wrapped so that a null callback is tolerated.
 */
package com.milavan.one.common.login;

import android.app.Application;
import android.content.Context;

import com.ali.user.mobile.common.api.LoginApprearanceExtensions;
import com.milavan.cnloginsdk.CNLoginManager;
import com.milavan.cnloginsdk.CNLoginSDK;
import com.milavan.cnloginsdk.config.CNAppProider;
import com.milavan.cnloginsdk.config.CNEvnEnum;
import com.milavan.cnloginsdk.config.CNLoginSytle;
import com.milavan.cnloginsdk.network.callback.CnLoginCallback;
import com.milavan.cnloginsdk.network.callback.CnLogoutCallback;
import com.milavan.one.common.app.LifeCricleHelper;
import com.milavan.one.common.config.AppConfig;
import com.milavan.one.common.oneapp.OneApp;
import com.uploader.export.UploaderGlobal;
import com.uploader.portal.UploaderDependencyImpl;
import com.uploader.portal.UploaderEnvironmentImpl2;

import java.util.Locale;

import mtopsdk.mtop.global.SwitchConfig;

public class CNLoginAdapter {
    private static final String TAG = "CNLoginAdapter";
    /**
     * Guards initOnce. It is read and written only inside that synchronized method, so concurrent
     * first calls run the setup once per adapter instance.
     */
    boolean isInited = false;

    private synchronized void initOnce(Application application) {
        if (isInited) {
            return;
        }
        // The flag is set before the setup runs, so a setup that throws partway through is not
        // retried by later calls.
        isInited = true;
        SwitchConfig.getInstance().setGlobalSpdySslSwitchOpen(false); //http 兼容

        CNLoginSDK.getInstance(application).setAppKeyIndex(0, 1, 2);
        //登陆日志相关配置
        if (AppConfig.isDebuggable()) {
            CNLoginSDK.getInstance(application).turnOnLog();
        }
        //登陆页面样式相关
        CNLoginSDK.getInstance(application).setCnLoginStyle(new CNLoginSytle() {
            @Override
            public boolean isHasLoginBackBtn() {
                return false;
            }
        });
        //登陆环境相关
        int env = AppConfig.getCurrentEnvIndex();
        // Any index other than the three matched below leaves the online environment selected.
        CNEvnEnum evnEnum = CNEvnEnum.ONLINE; //默认线上环境
        switch (env) {
            case AppConfig.ONLINE_INDEX:
                evnEnum = CNEvnEnum.ONLINE;
                break;
            case AppConfig.PREPARE_INDEX:
                evnEnum = CNEvnEnum.PREPARE;
                break;
            case AppConfig.DAILY_INDEX:
                evnEnum = CNEvnEnum.DAILY;
                break;

        }
        CNLoginSDK.getInstance(application).setEnvironment(evnEnum);
        //登陆sdk依赖的uploader初化
        initUploader(application);
        //页面定制
        LoginApprearanceExtensions mtOpExtension = new LoginApprearanceExtensions();
        mtOpExtension.setFullyCustomizeLoginFragment(ExCNUserLoginFragment.class);
        CNLoginSDK.getInstance(application).setLoginAppreanceExtions(mtOpExtension);
        //忘记密码入口设置
        CNLoginSDK.getInstance(application).setShowFindPwdInAlert(false);
        //多语言初始化
        CNLoginSDK.getInstance(application).setUILanguage(Locale.getDefault()); //语言配置

        // initSDK runs last, so the style, environment, uploader, fragment and language settings
        // are already applied to the instance when it initialises.
        CNLoginSDK.getInstance(application).initSDK(AppConfig.getTtid(), AppConfig.getVersionName(), new CNAppProider() {
            @Override
            public boolean isSmsLoginPriority() {
                return false;
            }
        });
    }

    /**
     * Registers the context, three key entries and an environment-backed dependency with
     * UploaderGlobal. initOnce calls this before initSDK.
     */
    private void initUploader(Context context) {
        /**
         * Uploader初始化
         */
        UploaderGlobal.setContext(context);
        UploaderGlobal.putElement(0, "YOUR_UPLOADER_APP_KEY");
        UploaderGlobal.putElement(2, "YOUR_UPLOADER_APP_KEY_2");
        UploaderGlobal.putElement(1, "YOUR_UPLOADER_APP_KEY");
        UploaderEnvironmentImpl2 environment = new UploaderEnvironmentImpl2(context);
        environment.setEnvironment(1);
        UploaderDependencyImpl dependency = new UploaderDependencyImpl(context, environment);
        UploaderGlobal.putDependency(dependency);
    }

    public void doCNLogin(final CnLoginCallback<String> callback) {
        // The current application is used for the setup, but OneApp.instance() is the context
        // given to the login call itself.
        initOnce(LifeCricleHelper.currentApplication());
        CNLoginManager.login(OneApp.instance(), callback);
    }

    public void logOut(final CnLogoutCallback<Boolean> callback) {
        checkInit();
        // Forwards the SDK's result or error code and message unchanged, and does nothing when the
        // caller passed no callback.
        CNLoginManager.logout(new CnLogoutCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (callback != null) {
                    callback.onFailure(code, msg);
                }
            }
        });
    }

    /**
     * Used by logOut and isLogin. doCNLogin calls initOnce directly with the same argument.
     */
    private void checkInit() {
        initOnce(LifeCricleHelper.currentApplication());
    }

    public boolean isLogin() {
        checkInit();
        return CNLoginManager.checkCnSessionValid();
    }
}
