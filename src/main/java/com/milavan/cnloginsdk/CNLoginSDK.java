/*
 * Keeps one instance holding the Application and a main-thread Handler, which it hands to
 * CNSDKConfig so callbacks elsewhere can post UI work. Callers obtain it with getInstance and then
 * call initSDK to set up Alipay binding, RPSDK, the login layer and the WindVane bridges. The
 * remaining setters forward configuration straight into CNSDKConfig's static state.
 */
package com.milavan.cnloginsdk;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.taobao.windvane.jsbridge.WVPluginManager;

import com.ali.user.mobile.common.api.LoginApprearanceExtensions;
import com.milavan.cnloginsdk.config.CNAppProider;
import com.milavan.cnloginsdk.config.CNEvnEnum;
import com.milavan.cnloginsdk.config.CNLoginSytle;
import com.milavan.cnloginsdk.config.CNSDKConfig;
import com.milavan.cnloginsdk.config.CNSessionManager;
import com.taobao.android.sns4android.jsbridge.SNSJsbridge;
import com.taobao.mtop.MtopWVPluginRegister;
import com.ut.mini.IUTApplication;

import java.util.HashMap;
import java.util.Locale;

/**
 * Milavan login sdk facade
 */

public class CNLoginSDK {
    private Application mContext;
    private Handler mHander;
    /**
     * Becomes true after the first initSDK so the login broadcast receiver is registered once;
     * every other init step runs again on repeated calls.
     */
    private boolean configured = false;

    /**
     * Publishes the main-looper handler at construction, so it exists before any login callback
     * can need it.
     */
    private CNLoginSDK(Application context) {
        this.mContext = context;
        this.mHander = new Handler(Looper.getMainLooper());
        CNSDKConfig.setHander(mHander);
    }

    private static volatile CNLoginSDK sInstance;

    /**
     * Double-checked locking on a volatile field builds the instance once. The context argument
     * matters only on that first call; later calls return the existing instance and ignore it. The
     * session manager is initialised inside the lock before the instance becomes visible.
     */
    public static CNLoginSDK getInstance(Application context) {
        if (sInstance == null) {
            synchronized (CNLoginSDK.class) {
                if (sInstance == null) {
                    CNLoginSDK instance = new CNLoginSDK(context);
                    CNSessionManager.getInstance().init(context);
                    sInstance = instance;
                }
            }
        }
        return sInstance;
    }

    /**
     * 初始化SDK
     *
     * @param appKey    appkey
     * @param ttid      渠道id
     */

    public void initSDK(String appKey, String ttid) {
        // Uses a default CNAppProider and no gateway callback.
        initSDK(appKey, ttid, new CNAppProider(), null);
    }

    /**
     * 初始化SDK
     *
     * @param appKey      appkey
     * @param ttid        渠道id
     * @param appProvider 需要实现 AppProvider接口用于获取App版本号和客户端版本号
     */

    public void initSDK(String appKey, String ttid, CNAppProider appProvider) {
        initSDK(appKey, ttid, appProvider, null);
    }

    /**
     * 初始化SDK
     *
     * @param appKey         appkey
     * @param ttid           渠道id
     * @param appProvider    需要实现 AppProvider接口用于获取App版本号和客户端版本号
     * @param gwInitCallback 未使用
     */

    public void initSDK(String appKey, String ttid, CNAppProider appProvider, IUTApplication gwInitCallback) {
        // Binding and RPSDK are set up before initLogin, and the receiver is registered after it.
        // The JS bridge for Alipay authorisation and the Mtop WindVane plugin are registered on
        // every call. The gwInitCallback argument is not used in this body.
        CNSDKConfig.initBindAlipay();
        CNSDKConfig.initRPSDK(mContext.getApplicationContext());
        CNSDKConfig.initLogin(mContext.getApplicationContext(), appKey, ttid, appProvider);
        if (!configured) {
            CNSDKConfig.registerLoginBroadcast(mContext.getApplicationContext());
        }
        //支付宝授权
        WVPluginManager.registerPlugin("aluAuthJSBridge", SNSJsbridge.class);
        MtopWVPluginRegister.register();
        configured = true;
    }

    /**
     * 开启SDK的日志打印
     */
    public void turnOnLog() {
        CNSDKConfig.openMtopLog(mContext.getApplicationContext());
    }

    public boolean isConfigured(){
        return this.configured;
    }

    /**
     * 设置登录的环境类型
     *
     * @param online appKey索引1
     * @param prepare appKey索引2，需要跟{@link #setEnvironment}配合使用
     * @param daily appKey索引3
     */
    public void setAppKeyIndex(int online, int prepare, int daily) {
        CNSDKConfig.setAppKeyIndex(online, prepare, daily);
    }

    /**
     * 设置登录的环境类型
     *
     * @param env 环境
     */
    public void setEnvironment(CNEvnEnum env) {
        CNSDKConfig.setEnvironment(env);
    }

    /**
     * 使用外层app的activity，需要传递对应的UI类
     *
     * @param map 如果不设置，则CnLoginSdk使用自己的UIactivity作为默认UI
     */
    public void setUIClassMap(HashMap<String, Class> map) {
        CNSDKConfig.setUIClassMap(map);
    }

    /**
     * 设置登录页的基本外观设置
     */
    public void setLoginAppreanceExtions(LoginApprearanceExtensions loginAppreanceExtions) {
        CNSDKConfig.setLoginAppreanceExtions(loginAppreanceExtions);
    }

    /**
     * @param cache 设置是否本地缓存
     */
    public void setIsCache(boolean cache) {
        CNSDKConfig.setIsCache(cache);
    }

    /**
     * 设置云中心登录页的登录模式
     *
     * @param cnLoginSytle 登录模式
     */
    public void setCnLoginStyle(CNLoginSytle cnLoginSytle) {
        CNSDKConfig.setCNLoginSytle(cnLoginSytle);
    }

    /**
     * 设置登录方式过滤器
     *
     * @param filter 过滤方式
     */
    public void setFilter(String[] filter) {
        CNSDKConfig.setFilter(filter);
    }

    /**
     * 设置数据的国际化语言
     */
    public void setDomainLanguage(Locale locale) {
        // A null locale is ignored. Only the language code is passed on, so
        // Locale.SIMPLIFIED_CHINESE becomes "zh" and the region is dropped.
        if (locale != null) {
            CNSDKConfig.setDomainLanguage(locale.getLanguage());
        }
    }

    /**
     * 设置界面的国际化语言
     */
    public void setUILanguage(Locale locale) {
        // Unlike setDomainLanguage, this passes the whole Locale, including null, straight
        // through.
        CNSDKConfig.setUILanguage(locale);
    }

    /**
     * 设置 是否在弹框中显示找回密码
     */
    public void setShowFindPwdInAlert(boolean flag) {
        CNSDKConfig.setShowFindPwdInAlert(flag);
    }

}
