/*
 * Sets up and coordinates the login SDK stack: environment and app-key selection, Taobao login,
 * Mtop, UT, uploader, OrangeConfig and RPSDK, and then turns a Taobao login into a Milavan
 * session. Everything is held in static fields, so the order of calls matters. setAppKeyIndex,
 * setEnvironment and setLoginAppreanceExtions should run first. initLogin then stores TTID,
 * APPVERSION and the provider that initMtop and the other init methods read. During a login, the
 * LoginFilter and the remote-login hook installed by initLogin call loginCN, the full-info request
 * and navSwitchCompany, and finish through loginSuccessCallback or loginFailureCallback. Those two
 * methods reset the shared busy flags and notify the stored listeners and the host callback. The
 * face-verification flow leaves through Login.navToIVByScene, comes back through the
 * NOTIFY_IV_SUCCESS broadcast, and keeps its state in mScene and tempActivity between the two.
 */
package com.milavan.cnloginsdk.config;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.common.api.AliUserLogin;
import com.ali.user.mobile.common.api.LoginApprearanceExtensions;
import com.ali.user.mobile.filter.LoginFilter;
import com.ali.user.mobile.filter.LoginFilterCallback;
import com.ali.user.mobile.login.ui.UserLoginActivity;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.security.rp.RPSDK;
import com.milavan.cnloginsdk.CNLoginManager;
import com.milavan.cnloginsdk.R;
import com.milavan.cnloginsdk.broadcast.CNLoginAction;
import com.milavan.cnloginsdk.network.MtopCNRequest;
import com.milavan.cnloginsdk.network.callback.CNCommonCallBack;
import com.milavan.cnloginsdk.network.callback.CnLoginCallback;
import com.milavan.cnloginsdk.network.callback.CnLogoutCallback;
import com.milavan.cnloginsdk.network.responseData.CnCompanyInfo;
import com.milavan.cnloginsdk.network.responseData.CnFullInfo;
import com.milavan.cnloginsdk.network.responseData.CnLoginInfo;
import com.milavan.cnloginsdk.ui.activity.AccountUpgradeActivity;
import com.milavan.cnloginsdk.ui.correctMobile.CnCheckCorrectData;
import com.milavan.cnloginsdk.ui.correctMobile.CnNames;
import com.milavan.cnloginsdk.ui.correctMobile.ConfirmMobileActivity;
import com.milavan.cnloginsdk.ui.correctMobile.ConfirmNewMobileActivity;
import com.milavan.cnloginsdk.ui.correctMobile.MtopCNCorrectDataRequest;
import com.milavan.cnloginsdk.ui.fragment.CNUserLoginFragment;
import com.milavan.cnloginsdk.ui.fragment.CNUserMobileLoginFragment;
import com.milavan.cnloginsdk.ui.fragment.CNUserMobileRegisterFragment;
import com.milavan.cnloginsdk.utils.AppKeyUtil;
import com.milavan.cnloginsdk.utils.DeviceIdUtils;
import com.milavan.cnloginsdk.utils.DialogUtil;
import com.taobao.android.sns4android.SNSAuth;
import com.taobao.android.sns4android.SNSConfig;
import com.taobao.android.sns4android.SNSPlatform;
import com.taobao.login4android.Login;
import com.taobao.login4android.broadcast.LoginAction;
import com.taobao.login4android.broadcast.LoginBroadcastHelper;
import com.taobao.login4android.constants.LoginEnvType;
import com.taobao.login4android.login.DefaultTaobaoAppProvider;
import com.taobao.login4android.login.LoginController;
import com.taobao.orange.OrangeConfig;
import com.taobao.tao.remotebusiness.login.LoginContext;
import com.taobao.tao.remotebusiness.login.RemoteLogin;
import com.taobao.tao.remotebusiness.login.onLoginListener;
import com.uploader.export.UploaderGlobal;
import com.uploader.portal.UploaderDependencyImpl;
import com.uploader.portal.UploaderEnvironmentImpl2;
import com.ut.mini.IUTApplication;
import com.ut.mini.UTAnalytics;
import com.ut.mini.core.sign.IUTRequestAuthentication;
import com.ut.mini.core.sign.UTSecuritySDKRequestAuthentication;
import com.ut.mini.crashhandler.IUTCrashCaughtListner;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import mtopsdk.common.util.TBSdkLog;
import mtopsdk.mtop.domain.EnvModeEnum;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.intf.MtopSetting;

/**
 * All members are static, so one process-wide login state is shared by every caller. Setters
 * called after the init methods do not reconfigure libraries that are already initialised. The
 * exceptions are setUILanguage and setProtocolRegion, which also push their value to the provider
 * stored by initLogin.
 */
public class CNSDKConfig {

    public static final String VERSION      = "1.0";

    private  static final String TAG = "CnLoginSDK.CNSDKConfig";

    /**
     * Index passed to AppKeyUtil.getAppKeyByIndex for the online app key. Together with
     * PREPAREINDEX and DAILYINDEX it defaults to 0, 1 and 2, and all three are read by initLogin,
     * initMtop, initUT and initUploaderEnv, so setAppKeyIndex must run before those.
     */
    public  static int ONLINEINDEX = 0;

    public  static int PREPAREINDEX = 1;

    public  static int DAILYINDEX = 2;

    public static final String CN_USERINFO_TAG  = "milavan";

    /**
     * Values of the ext entry employeeAccountNeedUpgrade that getAccountUpgradeStatus compares
     * against. "1" and "2" both open the upgrade screen in the same way; "0", a missing entry or
     * any other value does not.
     */
    public final static String NEDD_ACCOUNT_UPGRADE        = "1";

    public final static String FORCE_ACCOUNT_UPGRADE        = "2";

    public final static String NOT_NEED_ACCOUNT_UPFRADE       = "0";

    /**
     * Channel id stored by initLogin. initMtop, the remote-login Mtop instance and the default UT
     * application all read it, so it is null until initLogin has run with a non-null ttid.
     */
    public  static String TTID;

    /**
     * Version string stored by initLogin; initMtop hands it to MtopSetting and the default UT
     * application reports it.
     */
    public static String APPVERSION;

    /**
     * Agreement and privacy links are built by initLogin from the app key of the selected
     * environment, so they stay null until initLogin has passed its null checks.
     */
    public  static String serviceUrl;

    public  static String privacyUrl;

    /**
     * Only stored and returned by the accessors below; nothing in this class reads it.
     */
    private static CNLoginSytle  mCNLoginSytle;

    /**
     * 环境变量
     */
    private static CNEvnEnum mCnEvnEnum = CNEvnEnum.ONLINE;

    /**
     * UI 跳转
     */
    private static Map<String,Class> mMapClass = null;

    /**
     * 用户信息是否需要缓存
     */
    private static boolean mIsCache = false;

    /**
     *  白名单调起h5 链接地址过滤
     */
    private static String[]  mFilter = null;

    /**
     * The Milavan and Taobao flags block duplicate remote logins. The success and failure
     * callbacks reset all three flags.
     */
    public static AtomicBoolean isLogining = new AtomicBoolean(false);

    /**
     * Busy flag for the "milavan" source. The remote-login hook sets it just before calling
     * CNLoginManager.login, and while it is set a further "milavan" request returns at once
     * without storing its listener.
     */
    private static AtomicBoolean isMilavanLogining = new AtomicBoolean(false);

    /**
     * Busy flag for every other source. The hook treats any string other than "milavan", null
     * included, as the Taobao session.
     */
    private static AtomicBoolean isTaobaoLogining = new AtomicBoolean(false);

    /**
     * 登录回调
     */
    private static CnLoginCallback<String> mCnLoginCallback;

    /**
     * Handler used only to post error toasts from loginCN and refreshSession. It is null until
     * setHander is called, and in that case failures are only logged and forwarded.
     */
    private static Handler mHander;

    /**
     * Provider passed to initLogin. It is kept so that setUILanguage and setProtocolRegion can
     * still update it after initialisation.
     */
    private static DefaultTaobaoAppProvider mDefaultTaobaoAppProvider;

    private static CnCompanyInfo mCnCompanyInfo;

    /**
     * Locale chosen by setUILanguage. initLogin applies it to the provider if it is already set,
     * and getUILanguage falls back to simplified Chinese while it is null.
     */
    private static Locale mLocale;

    /**
     * Host appearance extensions. Only initLogin reads them, so a value set after initLogin never
     * reaches the login UI.
     */
    private static LoginApprearanceExtensions mLoginApprearanceExtensions;
    /**
     * 是否是国际版 zh(中文版)，en(英文版)，菜鸟默认中文
     */
    private  static String mDomainLanguage = "zh";

    /**
     * 注册 归属协议地
     */
    private static CNProtocolRegionEnum protocolRegion;

    /**
     * 核身场景
     */
    public static String mScene;



    /**
     * Listener from the latest accepted "milavan" request. Each accepted request replaces it. It
     * is not cleared after use, so both loginSuccessCallback and loginFailureCallback notify
     * whatever listener is stored.
     */
    private static onLoginListener mMilavanOnLoginListener;

    /**
     * Listener from the latest accepted request for any other source; it is kept and notified in
     * the same way as the Milavan one.
     */
    private static onLoginListener mTaobaoOnLoginListener;

    /**
     * Activity that started the name-correction face check. It is held across the verification
     * round trip so that correctName can show its dialog on it. It is set back to null on a
     * verification or correction failure, or after the success dialog is confirmed.
     */
    private static Activity tempActivity;

    /**
     * 设置不同环境之间坐标
     * @param online
     * @param perpare
     * @param daily
     */
    public static void setAppKeyIndex(int online,int perpare,int daily){
        // Only these fields change. Libraries that were already initialised keep the keys they
        // were given, so this must be called before the init methods to have any effect.
        CNSDKConfig.ONLINEINDEX = online;
        CNSDKConfig.PREPAREINDEX = perpare;
        CNSDKConfig.DAILYINDEX = daily;
    }


    /**
     * 初始化淘宝登录sdk
     *
     * @param context
     * @param ttid
     */
    public static void initLogin(Context context, String ttid, String appversion, DefaultTaobaoAppProvider mAppProvider) {

        // A null context, ttid or provider returns before anything is stored, installed or
        // initialised; a null appversion is accepted and stored.
        if (null == context) {
            return;
        }

        if (null == ttid) {
            return;
        }

        if (mAppProvider == null) {
            return;
        }

        // Installs the appearance extensions before Login.init. Any fragment slot left unset is
        // filled with this package's own login fragments.
        setInternalLoginAppreanceExtions(mLoginApprearanceExtensions);

        CNSDKConfig.TTID = ttid;
        CNSDKConfig.APPVERSION = appversion;
        CNSDKConfig.mDefaultTaobaoAppProvider = mAppProvider;
        // A locale set through setUILanguage before initLogin reaches the provider here; after
        // initLogin, setUILanguage updates the provider directly.
        if (mLocale != null){
            CNSDKConfig.mDefaultTaobaoAppProvider.setLanguage(mLocale);
        }

        if (mAppProvider != null) {
            TBSdkLog.d(TAG,"getDeviceId" + DeviceIdUtils.getDeviceId());
            mAppProvider.setDeviceId(DeviceIdUtils.getDeviceId());
        }
        // Picks the login environment and app key from mCnEvnEnum. PREPARE gives LoginEnvType.PRE
        // with the PREPAREINDEX key, DAILY gives DEV with the DAILYINDEX key, and anything else
        // stays ONLINE with the ONLINEINDEX key.
        LoginEnvType loginEnvType = LoginEnvType.ONLINE;
        String appkey = AppKeyUtil.getAppKeyByIndex(context, CNSDKConfig.ONLINEINDEX);
        if (mCnEvnEnum == CNEvnEnum.PREPARE) {
            loginEnvType = LoginEnvType.PRE;
            appkey = AppKeyUtil.getAppKeyByIndex(context, CNSDKConfig.PREPAREINDEX);
        } else if (mCnEvnEnum == CNEvnEnum.DAILY) {
            loginEnvType = LoginEnvType.DEV;
            appkey = AppKeyUtil.getAppKeyByIndex(context, CNSDKConfig.DAILYINDEX);
        }
        privacyUrl = "https://login.example/privacyPolicy?appKey="+appkey;
        serviceUrl = "https://login.example/serviceAgreement?appKey="+appkey;

        // Every MtopCNRequest call in this class sends the session manager's app key, so it has to
        // match the environment chosen above.
        CNSessionManager.getInstance().setAppKey(appkey);

        TBSdkLog.d(TAG,"" + loginEnvType.getSdkEnvType());
        Login.init(context.getApplicationContext(), ttid, appversion, loginEnvType, mAppProvider);
        // After a Taobao login succeeds, the login UI is held until the Taobao one-time token has
        // been exchanged for a Milavan session. The progress dialog is shown and dismissed only
        // when the activity is a UserLoginActivity.
        AliUserLogin.setLoginFilter(new LoginFilter() {

            @Override
            public void onLoginSuccess(Activity activity, final LoginFilterCallback loginFilterCallback) {
                TBSdkLog.d(TAG,"LoginFilter");
                if (activity != null && activity instanceof UserLoginActivity) {
                    ((UserLoginActivity) activity).showProgress("");
                }
                // Path after a Taobao login: loginCN stores the Milavan session first. If
                // getAccountUpgradeStatus opens the upgrade screen, the filter is released without
                // fetching full info. Otherwise internalCnFullInfo caches the full info, the
                // filter is released, and loginSuccessCallback runs unless navSwitchCompany opened
                // the company picker.
                loginCN(context, new CNCommonCallBack<CnLoginInfo>() {
                    @Override
                    public void onSuccess(CnLoginInfo cnLoginInfo) {
                        // 此处已经更新session
                        if (getAccountUpgradeStatus(context)) {
                            if (activity != null && activity instanceof UserLoginActivity) {
                                ((UserLoginActivity) activity).dismissProgressDialog();
                            }
                            if (loginFilterCallback != null) {
                                loginFilterCallback.onSuccess();
                            }
                        } else {

                            internalCnFullInfo(context,new CNCommonCallBack<CnFullInfo>() {
                                @Override
                                public void onSuccess(CnFullInfo cnFullInfo) {
                                    TBSdkLog.d(TAG,"doCnFullInfo()");

                                    if (activity != null && activity instanceof UserLoginActivity) {
                                        ((UserLoginActivity) activity).dismissProgressDialog();
                                    }

                                    if (loginFilterCallback != null) {
                                        loginFilterCallback.onSuccess();
                                    }
                                    // When the company picker is opened, loginSuccessCallback is
                                    // skipped here, so the stored host callback and both
                                    // remote-login listeners are not yet notified.
                                    if (!navSwitchCompany(context,cnFullInfo)){
                                        loginSuccessCallback();
                                    }
                                }

                                @Override
                                public void onFailure(int errorCode, String errorMessage) {
                                    TBSdkLog.e(TAG,"errorCode =="+errorCode+":errorMessage"+errorMessage);

                                    if (activity != null && activity instanceof UserLoginActivity) {
                                        ((UserLoginActivity) activity).dismissProgressDialog();
                                    }

                                    // A failed full-info fetch resets all busy flags and fails
                                    // both stored listeners and the host callback. The filter
                                    // callback is never released on this path.
                                    loginFailureCallback(errorCode,errorMessage);
                                }
                            });

                        }
                    }
                    @Override
                    public void onFailure(int errorCode, String errorMessage) {
                        TBSdkLog.e(TAG,"errorCode =="+errorCode+":errorMessage"+errorMessage);
                        if (activity != null && activity instanceof UserLoginActivity) {
                            ((UserLoginActivity) activity).dismissProgressDialog();
                        }
                        // A failed session exchange reaches the same failure handling; loginCN has
                        // already cleared both sessions before this runs.
                        loginFailureCallback(errorCode,errorMessage);
                    }
                });
            }

            // This filter ignores failures reported by the library. The NOTIFY_LOGIN_FAILED and
            // NOTIFY_LOGIN_CANCEL cases in registerLoginBroadcast are where this class maps them
            // to loginFailureCallback.
            @Override
            public void onLoginFail(int i, String s) {

            }
        });



        // Installed last, after Login.init, because it builds its Mtop instance with the TTID
        // assigned above.
        setLoginRemote(context);

    }

    /**
     *  重写SDK  Login sdk 接口
     * @param context
     */
    private static void setLoginRemote(final Context context) {
        // Replaces the Mtop remote-login hook with one that serves two sessions, chosen by the
        // source string. "milavan" maps to the CN session manager and CNLoginManager; every other
        // value maps to the Taobao Login API.
        RemoteLogin.setLoginImpl(Mtop.instance(null, context, TTID), new CnMultiAccountRemoteLogin() {
            @Override
            public synchronized void login(String abStr, onLoginListener onLoginListener, boolean autoLogin) {
                TBSdkLog.d(TAG,"login from:"+abStr);
                if ("milavan".equals(abStr)){
                    if (isMilavanLogining.get()){
                        return;
                    }
                    TBSdkLog.d(TAG,"login milavan");
                    mMilavanOnLoginListener = onLoginListener;
                    isMilavanLogining.set(true);
                    CNLoginManager.login(context);
                }else{
                    if (isTaobaoLogining.get()){
                        return;
                    }
                    TBSdkLog.d(TAG,"login tabao");
                    mTaobaoOnLoginListener = onLoginListener;
                    isTaobaoLogining.set(true);
                    taobaoLogin(context);

                }
                TBSdkLog.d(TAG,"login() end");
            }

            @Override
            public void setSessionInvalid(Bundle bundle) {
                TBSdkLog.d(TAG,"setSessionInvalid");
            }

            @Override
            public boolean isSessionValid(String abStr) {
                // "milavan" asks CNLoginManager for the CN session, and every other source asks
                // the Taobao Login API.
                TBSdkLog.d(TAG,"isSessionValid from:"+abStr);
                if ("milavan".equals(abStr)){
                    TBSdkLog.d(TAG,"isSessionValid:"+CNLoginManager.checkCnSessionValid());
                    return CNLoginManager.checkCnSessionValid();
                }
                TBSdkLog.d(TAG,"isSessionValid:"+Login.checkSessionValid());
                return Login.checkSessionValid();
            }

            @Override
            public boolean isLogining(String abStr) {
                TBSdkLog.d(TAG,"isLogining from:"+abStr);
                if ("milavan".equals(abStr)){
                    TBSdkLog.d(TAG,"isLogining :"+isMilavanLogining.get());
                    return isMilavanLogining.get();
                }
                TBSdkLog.d(TAG,"isLogining :"+isTaobaoLogining.get());
                return isTaobaoLogining.get();
            }

            // For "milavan", the nickname is filled only when user info is present, while sid and
            // userId are always set. The userId is the CN account id concatenated onto an empty
            // string, so 123 becomes "123".
            @Override
            public LoginContext getLoginContext(String from ) {
                TBSdkLog.d(TAG,"getLoginContext from:"+from);
                LoginContext loginContext = new LoginContext();

                if ("milavan".equals(from)){
                    if (CNSessionManager.getInstance().getCnUserInfo()!=null){
                        loginContext.nickname = CNSessionManager.getInstance().getCnUserInfo().getName();
                    }

                    loginContext.sid = CNSessionManager.getInstance().getCnSid();
                    loginContext.userId = ""+CNSessionManager.getInstance().getCnAccountId();
                }else {
                    loginContext.userId = Login.getUserId();
                    loginContext.sid = Login.getSid();
                    loginContext.nickname = Login.getNick();
                }
                return loginContext;
            }
        });
    }

    /**
     * 初始化RPSDK
     *
     * @param context
     */
    public static void initRPSDK(Context context) {
        // Maps DAILY to the daily RPSDK environment, PREPARE to pre, and anything else, ONLINE
        // included, to online. It reads mCnEvnEnum, so setEnvironment must come first.
        if (getCnEvnEnum() == CNEvnEnum.DAILY) {
            RPSDK.initialize(RPSDK.RPSDKEnv.RPSDKEnv_DAILY, context);
        } else if (getCnEvnEnum() == CNEvnEnum.PREPARE) {
            RPSDK.initialize(RPSDK.RPSDKEnv.RPSDKEnv_PRE, context);
        } else {
            RPSDK.initialize(RPSDK.RPSDKEnv.RPSDKEnv_ONLINE, context);
        }
    }

    /**
     * 手机绑定支付宝
     */
    public static void initBindAlipay() {
        // Registers the ALIPAY3 platform config with SNSAuth. Each aliPayAuthLogin overload builds
        // and registers the same config again before signing in.
        SNSConfig config = new SNSConfig();
        config.app_id = "YOUR_ALIPAY_APP_ID";
        config.pid = "YOUR_ALIPAY_PID";
        config.sign_type = "RSA2";
        config.target_id = "";
        config.platform = SNSPlatform.PLATFORM_ALIPAY3;
        SNSAuth.init(config);
    }

    /**
     * 设置环境变量
     *
     * @param cnEvnEnum
     */

    public static void setEnvironment(CNEvnEnum cnEvnEnum) {

        // Null is ignored, leaving the previous environment (ONLINE by default). Only init methods
        // called afterwards pick up the new value.
        if (cnEvnEnum == null) {
            return;
        }

        CNSDKConfig.mCnEvnEnum = cnEvnEnum;
    }

    /**
     * 初始化MTop
     *
     * @param context
     */
    public static void initMtop(Context context) {

        if (null == context) {
            return;
        }

        // Only the online and daily indices go to MtopSetting; the environment itself is chosen by
        // switchEnvMode below.
        MtopSetting.setAppKeyIndex(ONLINEINDEX, DAILYINDEX);
        MtopSetting.setAppVersion(APPVERSION);

        // TTID here is the value stored by initLogin and is still null if initLogin has not run
        // yet.
        Mtop mtopInstance = Mtop.instance(null, context, TTID);

        mtopInstance.registerTtid(TTID);
        EnvModeEnum envModeEnum = EnvModeEnum.ONLINE;

        // PREPARE maps to EnvModeEnum.PREPARE, DAILY to TEST, and anything else stays ONLINE.
        if (mCnEvnEnum == CNEvnEnum.PREPARE) {
            envModeEnum = EnvModeEnum.PREPARE;
        } else if (mCnEvnEnum == CNEvnEnum.DAILY) {
            envModeEnum = EnvModeEnum.TEST;
        }

        mtopInstance.switchEnvMode(envModeEnum);
    }

    /**
     * 初始化OrangeConfig
     *
     * @param context
     */
    public static void initOrangeConfig(Context context) {

        // A null context is ignored without any message; otherwise the application context is
        // passed on.
        if (null != context) {
            OrangeConfig.getInstance().init(context.getApplicationContext());
        }
    }

    /**
     * 初始化UT
     * @param app
     * @param utApplication
     */
    public static void initUT(Application app,IUTApplication utApplication){

        if (app == null){
            return;
        }

        // Resolves the app key for the current environment exactly as initLogin does. It then
        // overwrites the session manager's app key with it, so the two methods must see the same
        // environment and indices.
        String appKey = AppKeyUtil.getAppKeyByIndex(app, CNSDKConfig.ONLINEINDEX);


        if (mCnEvnEnum == CNEvnEnum.PREPARE) {
            appKey = AppKeyUtil.getAppKeyByIndex(app, CNSDKConfig.PREPAREINDEX);
        } else if (mCnEvnEnum == CNEvnEnum.DAILY) {
            appKey = AppKeyUtil.getAppKeyByIndex(app, CNSDKConfig.DAILYINDEX);
        }


        CNSessionManager.getInstance().setAppKey(appKey);

        // A host IUTApplication is used as given. Otherwise a default is built that reports
        // APPVERSION as the version and TTID as the channel, signs requests with the session app
        // key, turns UT logging off and leaves the crash handler enabled.
        if (utApplication != null){
            UTAnalytics.getInstance().setAppApplicationInstance(app,utApplication);
        }else {
            UTAnalytics.getInstance().setAppApplicationInstance(app, new IUTApplication() {

                // These getters read the static fields each time they are called, so values stored
                // after initUT are still reported.
                @Override
                public String getUTAppVersion() {
                    return CNSDKConfig.APPVERSION;
                }

                @Override
                public String getUTChannel() {
                    return CNSDKConfig.TTID;
                }

                @Override
                public boolean isAliyunOsSystem() {
                    return false;
                }

                @Override
                public IUTRequestAuthentication getUTRequestAuthInstance() {
                    return new UTSecuritySDKRequestAuthentication(CNSessionManager.getInstance().getAppKey());
                }

                @Override
                public IUTCrashCaughtListner getUTCrashCraughtListener() {
                    return null;
                }

                @Override
                public boolean isUTCrashHandlerDisable() {
                    return false;
                }

                @Override
                public boolean isUTLogEnable() {
                    return false;
                }
            });
        }
    }

    /**
     * 初始化上传文件图片
     *
     * @param context
     */

    public static void initUploaderEnv(Context context){

        if (context == null){
            return;
        }

        // 环境下标: 0 线上, 1 预发, 2 日常
        String appKey = AppKeyUtil.getAppKeyByIndex(context, CNSDKConfig.ONLINEINDEX);
        // All three environment keys are registered under slots 0, 1 and 2 whatever mCnEvnEnum is.
        // The environment number chosen below selects among them; for example, DAILY gives 2.
        UploaderGlobal.putElement(0, appKey);
        UploaderGlobal.putElement(2,AppKeyUtil.getAppKeyByIndex(context, CNSDKConfig.DAILYINDEX));
        UploaderGlobal.putElement(1,AppKeyUtil.getAppKeyByIndex(context, CNSDKConfig.PREPAREINDEX));

        int uploaderEnvironment = 0;

        if (mCnEvnEnum == CNEvnEnum.PREPARE) {
            uploaderEnvironment = 1;
        } else if (mCnEvnEnum == CNEvnEnum.DAILY) {
            uploaderEnvironment = 2;
        }

        // The environment object and the dependency are both built on the application context, and
        // the dependency is registered globally with UploaderGlobal.
        UploaderEnvironmentImpl2 uploaderEnvironmentImpl = new UploaderEnvironmentImpl2(context.getApplicationContext());
        uploaderEnvironmentImpl.setEnvironment(uploaderEnvironment);
        UploaderDependencyImpl uploaderDependency = new UploaderDependencyImpl(context.getApplicationContext(), uploaderEnvironmentImpl);
        UploaderGlobal.putDependency(uploaderDependency);

    }

    /**
     * 开启tlog,mtop log日志
     *
     * @param context
     */
    public static void openMtopLog(Context context) {

        if (null == context) {
            return;
        }

        // Turns TLog output off while turning on console printing and the Mtop instance's log
        // switch.
        TBSdkLog.setTLogEnabled(false);
        TBSdkLog.setPrintLog(true);
        Mtop.instance(context.getApplicationContext()).logSwitch(true);
    }

    /**
     * 注册淘宝登录广播
     *
     * @param context
     */
    public static void registerLoginBroadcast(Context context) {

        if (null == context) {
            return;
        }

        // Each call registers a new receiver on the application context, so this should be called
        // once; a second call would handle every broadcast twice.
        LoginBroadcastHelper.registerLoginReceiver(context.getApplicationContext(), new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {

                TBSdkLog.d(TAG,"接送到广播");

                if (null != intent) {
                    String actionStr = intent.getAction();

                    // The action string is mapped to a LoginAction by its enum constant name.
                    LoginAction action = LoginAction.valueOf(actionStr);
                    if (null != action) {
                        TBSdkLog.d(TAG,"接送到广播action ==" + actionStr);
                        switch (action) {
                            //淘宝登录成功
                            case NOTIFY_LOGIN_SUCCESS:
                                // Success needs no work here because the LoginFilter installed by
                                // initLogin drives the Milavan step.
                                TBSdkLog.d(TAG,"NOTIFY_LOGIN_SUCCESS");
                                break;
                            //淘宝取消登录
                            case NOTIFY_LOGIN_CANCEL:
                                TBSdkLog.d(TAG,"NOTIFY_LOGIN_CANCEL");
                                // Cancel and failure reset the busy flags and report CNConstants
                                // codes through loginFailureCallback.
                                loginFailureCallback(CNConstants.LOGIN_CANCEL_CODE,"取消登录");
                                break;
                            //淘宝登录失败
                            case NOTIFY_LOGIN_FAILED:
                                TBSdkLog.d(TAG,"NOTIFY_LOGIN_FAILED");
                                loginFailureCallback(CNConstants.LOGIN_FAILED_CODE,"登录失败");
                                break;
                            //退出登录
                            case NOTIFY_LOGOUT:
                                TBSdkLog.d(TAG,"NOTIFY_LOGOUT");
                                break;
                            //绑定手机号成功
                            case NOTIFY_BIND_MOBILE_SUCCESS:
                                TBSdkLog.d(TAG,"NOTIFY_BIND_MOBILE_SUCCESS");
                                // Full info is fetched again only when caching is on. The callback
                                // is null, so the result just replaces the cached CnFullInfo.
                                if (getIsCache()) {
                                    doCnFullInfo(context, null);
                                }
                                break;
                            //密码修改成功
                            case NOTIFY_CHANGE_PASSWORD_SUCCESS:
                                TBSdkLog.d(TAG,"NOTIFY_CHANGE_PASSWORD_SUCCESS");
                                if (getIsCache()) {
                                    doCnFullInfo(context, null);
                                }
                                break;
                            //绑定支付宝成功
                            case BIND_ALIPAY_SUCCESS:
                                TBSdkLog.d(TAG,"BIND_ALIPAY_SUCCESS");
                                if (getIsCache()) {
                                    doCnFullInfo(context, null);
                                }
                                break;
                            case NOTIFY_IV_SUCCESS:
                                // The token extra is passed on as the verification result. mScene,
                                // set when the check was started, decides what happens next.
                                String scheme = intent.getStringExtra("token");
                                TBSdkLog.d(TAG,intent.getExtras().toString());
                                checkIVTokenVerify(context,scheme);
                                break;
                            default:
                                break;
                        }
                    }
                }
            }
        });
    }


    /**
     * Returns true only after opening the SwitchCompany scene. That needs stored login info, an
     * ext flag disableChooseEmployees that is not "true", no employee id, and at least one company
     * in fullInfo. For example, login info with an employee id returns false even with two
     * companies.
     */
    public static boolean navSwitchCompany(Context context ,CnFullInfo fullInfo){
        //是否是员工账号登录
        CnLoginInfo cnLoginInfo = CNSessionManager.getInstance().getCnLoginInfo();
        if(cnLoginInfo == null){
            return  false;
        }
        if(cnLoginInfo.getExt() != null && "true".equals(cnLoginInfo.getExt().get("disableChooseEmployees"))){
            return  false;
        }
        if(cnLoginInfo.getEmployeeId() != null){
            return  false;
        }
        //账号下是否有多个公司
        if(fullInfo == null || fullInfo.getCnCompanyInfos() == null || fullInfo.getCnCompanyInfos().size()<=0){
            return false;
        }
        CNLoginManager.navByScene(context,"SwitchCompany");
        return true;
    }

    /**
     * 换成cnlogin mClass
     *
     */
    public static void setUIClassMap(HashMap<String,Class> mClassMap){

        // A null or empty map is ignored and the previous map stays. The given map is stored by
        // reference, so later changes made by the caller are visible here.
        if(mClassMap == null || mClassMap.size() == 0){
            return;
        }
        CNSDKConfig.mMapClass = mClassMap;
    }

    public static Map<String,Class> getUIClassMap(){

        return  CNSDKConfig.mMapClass;
    }



    /**
     * 自定义登录UI
     *
     */
    public static void setLoginAppreanceExtions(LoginApprearanceExtensions appreanceExtensions) {
        mLoginApprearanceExtensions = appreanceExtensions;
    }

    /**
     * 自定义登录UI
     *
     */
    private static void setInternalLoginAppreanceExtions(LoginApprearanceExtensions appreanceExtensions) {

        // With no host extensions, a default is installed that hides the back button and uses this
        // package's three fragments.
        if(appreanceExtensions == null) {

            appreanceExtensions = new LoginApprearanceExtensions() {
                @Override
                public boolean needLoginBackButton() {
                    return false;
                }
            };
            //			 使用完全自定义密码登录页面
            appreanceExtensions.setFullyCustomizeMobileLoginFragment(CNUserMobileLoginFragment.class);

            //			 使用完全自定义账号密码登录页面
            appreanceExtensions.setFullyCustomizeLoginFragment(CNUserLoginFragment.class);

            //			 使用完全自定义手机验证登录页面
            appreanceExtensions.setFullyCustomizeMobileRegisterFragment(CNUserMobileRegisterFragment.class);


            AliUserLogin.setLoginAppreanceExtions(appreanceExtensions);

            return;

        }

        // Host extensions keep the fragments they already set, and only slots left null get this
        // package's fragments. A host that sets just the login fragment still gets the mobile
        // login and register ones.
        if(appreanceExtensions.getFullyCustomizeLoginFragment() == null){
            //			 使用完全自定义账号密码登录页面
            appreanceExtensions.setFullyCustomizeLoginFragment(CNUserLoginFragment.class);
        }

        if(appreanceExtensions.getFullyCustomizeMobileLoginFragment() == null){
            //			 使用完全自定义密码登录页面
            appreanceExtensions.setFullyCustomizeMobileLoginFragment(CNUserMobileLoginFragment.class);
        }

        if(appreanceExtensions.getFullyCustomizeMobileRegisterFragment() == null){
            //			 使用完全自定义手机验证登录页面
            appreanceExtensions.setFullyCustomizeMobileRegisterFragment(CNUserMobileRegisterFragment.class);
        }


        AliUserLogin.setLoginAppreanceExtions(appreanceExtensions);
    }

    /**
     * 支付宝授权登录 Fragment
     *
     * @param activity
     */
    public static void aliPayAuthLogin(Fragment activity) {
        if (null == activity) {
            return;
        }

        // The config is registered again on every call, so signing in does not depend on
        // initBindAlipay having run.
        SNSConfig config = new SNSConfig();
        config.app_id = "YOUR_ALIPAY_APP_ID";
        config.pid = "YOUR_ALIPAY_PID";
        config.sign_type = "RSA2";
        config.target_id = "";
        config.platform = SNSPlatform.PLATFORM_ALIPAY3;
        SNSAuth.init(config);

        SNSAuth.signIn(SNSPlatform.PLATFORM_ALIPAY3, activity);
    }

    /**
     * 支付宝授权登录 Activity
     *
     * @param activity
     */
    public static void aliPayAuthLogin(Activity activity) {
        if (null == activity) {
            return;
        }

        SNSConfig config = new SNSConfig();
        config.app_id = "YOUR_ALIPAY_APP_ID";
        config.pid = "YOUR_ALIPAY_PID";
        config.sign_type = "RSA2";
        config.target_id = "";
        config.platform = SNSPlatform.PLATFORM_ALIPAY3;
        SNSAuth.init(config);


        SNSAuth.signIn(SNSPlatform.PLATFORM_ALIPAY3, activity);

    }

    /**
     * 退出菜鸟账号，清空服务端sessionToken,存cn_userinfo标签下面缓存
     */
    public static void logout(Context context, final CnLogoutCallback<Boolean> cnLogoutCallback, CnLoginCallback<String> cnLoginCallback) {

        // The Taobao logout runs first and locally, whatever the server call later returns. With a
        // null context, the session manager's stored context is used for the server request.
        if (null == context) {
            Login.logout(null);
            context = CNSessionManager.getInstance().getContext();
        } else {
            Login.logout(context);
        }

        // A non-null login callback replaces the stored one; null leaves the current callback in
        // place.
        if (null != cnLoginCallback) {
            setCnLoginCallback(cnLoginCallback);
        }
        // Sid and app key are read before clear() so the logout request names the session that is
        // being ended.
        String cnSid = CNSessionManager.getInstance().getCnSid();
        String appKey = CNSessionManager.getInstance().getAppKey();

        CNSessionManager.getInstance().clear();

        // Cached full info is dropped only when caching is on.
        if (getIsCache()) {
            CNSessionManager.getInstance().setCnFullInfo(null);
        }

        // cnLogoutCallback gets true on success or the error on failure. The local session is
        // already cleared in both cases.
        MtopCNRequest.logout(context, cnSid, appKey, new CNCommonCallBack<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                if (null != cnLogoutCallback) {
                    cnLogoutCallback.onSuccess(true);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                if (null != cnLogoutCallback) {
                    cnLogoutCallback.onFailure(errorCode, errorMessage);
                }
            }
        });

    }

    /**
     * 返回环境变量
     *
     * @return
     */
    public static CNEvnEnum getCnEvnEnum() {

        return mCnEvnEnum;
    }

    public static CnLoginCallback<String> getCnLoginCallback() {
        return mCnLoginCallback;
    }

    public static void setCnLoginCallback(CnLoginCallback<String> cnLoginCallback) {
        CNSDKConfig.mCnLoginCallback = cnLoginCallback;
    }

    /**
     * Resets all three busy flags before notifying anyone, so a listener or host callback that
     * starts a new login is not refused. Listeners and the host callback stay stored afterwards.
     */
    public static void loginFailureCallback(final int errorCode, final String errorMessage){
        isLogining.set(false);
        CNSDKConfig.isMilavanLogining.set(false);
        CNSDKConfig.isTaobaoLogining.set(false);

        if (mMilavanOnLoginListener != null){
            mMilavanOnLoginListener.onLoginFail();
        }
        if (mTaobaoOnLoginListener != null){
            mTaobaoOnLoginListener.onLoginFail();
        }


        TBSdkLog.e(TAG,"errorCode =="+errorCode+":errorMessage"+errorMessage);
        final CnLoginCallback<String> cnLoginCallback = getCnLoginCallback();

        if (cnLoginCallback != null){
            cnLoginCallback.onFailure(errorCode, errorMessage);
        }
    }

    /**
     * Flags are reset before the listeners run. The host receives the sid read from the session
     * manager at this moment.
     */
    public static void loginSuccessCallback(){
        isLogining.set(false);
        CNSDKConfig.isMilavanLogining.set(false);
        CNSDKConfig.isTaobaoLogining.set(false);
        if (mMilavanOnLoginListener != null){
            mMilavanOnLoginListener.onLoginSuccess();
        }
        if (mTaobaoOnLoginListener != null){
            mTaobaoOnLoginListener.onLoginSuccess();
        }
        final CnLoginCallback<String> cnLoginCallback = getCnLoginCallback();

        if (cnLoginCallback != null){
            // The host callback gets the Milavan sid and is then cleared, so each stored callback
            // succeeds at most once.
            cnLoginCallback.onSuccess(CNSessionManager.getInstance().getCnSid());
            setCnLoginCallback(null);
        }
    }

    /**
     * Read by logout and by the broadcast receiver to decide whether full info is cached or
     * refreshed.
     */
    public static boolean getIsCache() {
        return mIsCache;
    }

    public static void setIsCache(boolean isCache) {
        CNSDKConfig.mIsCache = isCache;
    }

    /**
     * 菜鸟平台登录
     *
     * @param context
     * @param cnCommonCallBack
     */
    public static void loginCN(final Context context, final CNCommonCallBack<CnLoginInfo> cnCommonCallBack) {

        // The Milavan login trades the Taobao one-time token for a Milavan session, which is
        // stored before the caller is told.
        MtopCNRequest.login(context, Login.getOneTimeToken(), CNSessionManager.getInstance().getAppKey(), new CNCommonCallBack<CnLoginInfo>() {
            @Override
            public void onSuccess(CnLoginInfo cnLoginInfo) {
                //设置菜鸟平台session
                CNSessionManager.getInstance().setCnLoginInfo(cnLoginInfo);
                // The callback runs only after setCnLoginInfo, so code in it already sees the new
                // session.
                if (null != cnCommonCallBack) {
                    cnCommonCallBack.onSuccess(cnLoginInfo);
                }
            }

            @Override
            public void onFailure(int errorCode, final String errorMessage) {
                // On failure both the Taobao login info and the Milavan session are cleared. A
                // toast is shown only when a Handler has been set.
                LoginController.getInstance().clearLoginInfo(Login.getUserId());
                CNSessionManager.getInstance().clear();
                TBSdkLog.d(TAG,"errorCode="+errorCode+":errorMessage="+errorMessage);
                if (null != mHander) {
                    mHander.post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
                        }
                    });
                }

                if (null != cnCommonCallBack) {
                    cnCommonCallBack.onFailure(errorCode, errorMessage);
                }
            }
        });
    }

    /**
     * 刷新session
     *
     * @param context
     * @param cnCommonCallBack
     */
    public static void refreshSession(final Context context, final CNCommonCallBack<CnLoginInfo> cnCommonCallBack) {

        // Sends the stored CN token and the session app key. Success replaces the stored login
        // info before the callback runs.
        MtopCNRequest.refresh(context, CNSessionManager.getInstance().getCnToken(), CNSessionManager.getInstance().getAppKey(), new CNCommonCallBack<CnLoginInfo>() {
            @Override
            public void onSuccess(CnLoginInfo cnLoginInfo) {
                CNSessionManager.getInstance().setCnLoginInfo(cnLoginInfo);
                if (null != cnCommonCallBack) {
                    cnCommonCallBack.onSuccess(cnLoginInfo);
                }
            }

            @Override
            public void onFailure(int errorCode, final String errorMessage) {
                // On failure, the Taobao login info and the CN session are cleared before
                // Login.login(true) starts a fresh login, so the new login does not reuse the
                // rejected state.
                LoginController.getInstance().clearLoginInfo(Login.getUserId());
                CNSessionManager.getInstance().clear();
                Login.login(true);
                if (null != mHander) {
                    mHander.post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                if (null != cnCommonCallBack) {
                    cnCommonCallBack.onFailure(errorCode, errorMessage);
                }

                TBSdkLog.d(TAG,"errorCode="+errorCode+":errorMessage="+errorMessage);
            }
        });
    }

    /**
     * 获取用户信息
     *
     * @param context
     * @param cnCommonCallBack
     */
    public static void doCnFullInfo(Context context, final CNCommonCallBack<CnFullInfo> cnCommonCallBack) {

        // Uses the current sid. Success caches the info before the callback runs, and failure
        // leaves the cache untouched.
        MtopCNRequest.getFullInfo(context, CNSessionManager.getInstance().getCnSid(), CNSessionManager.getInstance().getAppKey(), new CNCommonCallBack<CnFullInfo>() {
            @Override
            public void onSuccess(CnFullInfo cnFullInfo) {
                CNSessionManager.getInstance().setCnFullInfo(cnFullInfo);
                if (null != cnCommonCallBack) {
                    cnCommonCallBack.onSuccess(cnFullInfo);
                }
            }

            @Override
            public void onFailure(int errorCode, final String errorMessage) {
                TBSdkLog.d(TAG,"errorCode=" + errorCode + ":errorMessage=" + errorMessage);

                if (null != cnCommonCallBack) {
                    cnCommonCallBack.onFailure(errorCode, errorMessage);
                }
            }
        });
    }

    /**
     * 获取内部用户信息
     *
     * @param context
     * @param cnCommonCallBack
     */
    public static void internalCnFullInfo(Context context, final CNCommonCallBack<CnFullInfo> cnCommonCallBack) {

        // Same flow as doCnFullInfo but through MtopCNRequest.internalFullInfo; it is the variant
        // the LoginFilter uses right after login.
        MtopCNRequest.internalFullInfo(context, CNSessionManager.getInstance().getCnSid(), CNSessionManager.getInstance().getAppKey(), new CNCommonCallBack<CnFullInfo>() {
            @Override
            public void onSuccess(CnFullInfo cnFullInfo) {
                CNSessionManager.getInstance().setCnFullInfo(cnFullInfo);
                if (null != cnCommonCallBack) {
                    cnCommonCallBack.onSuccess(cnFullInfo);
                }
            }

            @Override
            public void onFailure(int errorCode, final String errorMessage) {
                TBSdkLog.d(TAG,"errorCode=" + errorCode + ":errorMessage=" + errorMessage);

                if (null != cnCommonCallBack) {
                    cnCommonCallBack.onFailure(errorCode, errorMessage);
                }
            }
        });
    }

    /**
     * 切换公司
     *
     * @param context
     * @param employeeId
     * @param cnCommonCallBack
     */
    public static void switchCompany(final Context context, Long employeeId, final CNCommonCallBack<CnLoginInfo> cnCommonCallBack) {

        // Success replaces the stored login info with the one returned for employeeId before the
        // callback. Failure leaves the session unchanged and is only forwarded.
        MtopCNRequest.switchCompany(context, CNSessionManager.getInstance().getCnSid(), employeeId, CNSessionManager.getInstance().getAppKey(), new CNCommonCallBack<CnLoginInfo>() {
            @Override
            public void onSuccess(CnLoginInfo cnLoginInfo) {
                //设置菜鸟平台session
                CNSessionManager.getInstance().setCnLoginInfo(cnLoginInfo);
                if (null != cnCommonCallBack) {
                    cnCommonCallBack.onSuccess(cnLoginInfo);
                }
            }

            @Override
            public void onFailure(int errorCode, final String errorMessage) {
                if (null != cnCommonCallBack) {
                    cnCommonCallBack.onFailure(errorCode, errorMessage);
                }
            }
        });
    }

    /**
     * 切换内部公司
     *
     * @param context
     * @param employeeId
     * @param cnCommonCallBack
     */
    public static void internalSwitchCompany(final Context context, Long employeeId, final CNCommonCallBack<CnLoginInfo> cnCommonCallBack) {

        // Same flow as switchCompany but through MtopCNRequest.internalSwitchCompany.
        MtopCNRequest.internalSwitchCompany(context, CNSessionManager.getInstance().getCnSid(), employeeId, CNSessionManager.getInstance().getAppKey(), new CNCommonCallBack<CnLoginInfo>() {
            @Override
            public void onSuccess(CnLoginInfo cnLoginInfo) {
                //设置菜鸟平台session
                CNSessionManager.getInstance().setCnLoginInfo(cnLoginInfo);
                if (null != cnCommonCallBack) {
                    cnCommonCallBack.onSuccess(cnLoginInfo);
                }
            }

            @Override
            public void onFailure(int errorCode, final String errorMessage) {
                if (null != cnCommonCallBack) {
                    cnCommonCallBack.onFailure(errorCode, errorMessage);
                }
            }
        });
    }

    public static CnCompanyInfo getCnCompanyInfo() {
        return mCnCompanyInfo;
    }

    public static void setCnCompanyInfo(CnCompanyInfo cnCompanyInfo) {
        CNSDKConfig.mCnCompanyInfo = cnCompanyInfo;
    }

    public static String[] getFilter() {
        return mFilter;
    }

    public static void setFilter(String[] filter) {
        CNSDKConfig.mFilter = filter;
    }

    public static CNLoginSytle getCNLoginSytle() {
        return mCNLoginSytle;
    }

    public static void setCNLoginSytle(CNLoginSytle mLoginSytle) {
        CNSDKConfig.mCNLoginSytle = mLoginSytle;
    }

    /**
     * Setting null turns the error toasts off again.
     */
    public static void setHander(Handler hander) {
        CNSDKConfig.mHander = hander;
    }

    /**
     * Clears the stored login info for the current Taobao user id, then starts Login.login(true).
     * The remote-login hook calls this for every source other than "milavan".
     */
    public static void taobaoLogin(final Context context) {
        LoginController.getInstance().clearLoginInfo(Login.getUserId());
        Login.login(true);
    }


    public static Handler getHander() {
        return mHander;
    }

    /**
     * 跳入账号升级界面,如果跳入成功，返回true
     *
     * @param context
     */
    public static boolean getAccountUpgradeStatus(Context context) {

        // Returns false without navigating when the login info, the context or the ext map is
        // missing.
        CnLoginInfo cnLoginInfo = CNSessionManager.getInstance().getCnLoginInfo();
        if (null == cnLoginInfo) {
            return false;
        }
        if (null == context) {
            return false;
        }

        if (null == cnLoginInfo.getExt()){
            return false;
        }

        // For example, "2" opens AccountUpgradeActivity and returns true, while "0" or an unlisted
        // value such as "3" returns false.
        if (null == cnLoginInfo.getExt().get("employeeAccountNeedUpgrade")) {
            return false;
        } else if (NOT_NEED_ACCOUNT_UPFRADE.equals(cnLoginInfo.getExt().get("employeeAccountNeedUpgrade"))) {
            return false;
        } else if (NEDD_ACCOUNT_UPGRADE.equals(cnLoginInfo.getExt().get("employeeAccountNeedUpgrade")) || FORCE_ACCOUNT_UPGRADE.equals(cnLoginInfo.getExt().get("employeeAccountNeedUpgrade"))) {
            Intent intent = new Intent(context, AccountUpgradeActivity.class);
            // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is
            // not an activity.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return true;
        }
        return false;
    }

    /**
     * 判断用户是否需要跳转到矫正手机号和姓名界面
     */
    public static void getCheckCorrectData(final Activity activity, String pageId) {
        // A null activity or an empty page id ends the check before any request is sent.
        if (activity == null || TextUtils.isEmpty(pageId)) {
            return;
        }
        MtopCNCorrectDataRequest.checkCorrectData(activity, pageId, new CNCommonCallBack<CnCheckCorrectData>() {
            @Override
            public void onSuccess(final CnCheckCorrectData cnCheckCorrectData) {
                // A null result ends the check without any message.
                if (cnCheckCorrectData == null) {
                    return;
                }
                TBSdkLog.d(TAG,cnCheckCorrectData.getData());
                // Type 0 with needCorrect true asks the user to confirm the mobile number. The raw
                // data string is forwarded to ConfirmMobileActivity under "data".
                if (cnCheckCorrectData.getType() != null && cnCheckCorrectData.getType() == 0 && cnCheckCorrectData.getNeedCorrect() != null && cnCheckCorrectData.getNeedCorrect()) {
                    String characterString = activity.getResources().getString(R.string.cnloginsdk_correctmobile_confirmmobile_desc);
                    new DialogUtil(activity)
                            .showAlertTextDialog("提示", characterString, "立即设置", "暂不设置", false, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(activity, ConfirmMobileActivity.class);
                                    intent.putExtra("data", cnCheckCorrectData.getData());
                                    activity.startActivity(intent);
                                }
                            }, null);
                } else if (cnCheckCorrectData.getType() != null && cnCheckCorrectData.getType() == 1 && cnCheckCorrectData.getNeedCorrect() != null && cnCheckCorrectData.getNeedCorrect() && !TextUtils.isEmpty(cnCheckCorrectData.getData())) {
                    // Type 1 needs non-empty data, parsed as CnNames. The description string takes
                    // the name and then the real name as its two format arguments.
                    CnNames cnNames = JSONObject.parseObject(cnCheckCorrectData.getData(), CnNames.class);
                    String characterString = activity.getResources().getString(R.string.cnloginsdk_correctName_desc);
                    if (cnNames != null) {
                        String stringData = String.format(characterString, cnNames.getName(), cnNames.getRealName());
                        new DialogUtil(activity)
                                .showAlertTextDialog("提示", stringData, "核身并更改姓名", "关闭", false, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Activity and scene are saved before leaving for face
                                        // verification. The result comes back through the
                                        // NOTIFY_IV_SUCCESS broadcast, which reads both.
                                        tempActivity = activity;
                                        mScene = "h5_alipay_face_verify_check";
                                        Login.navToIVByScene(activity.getApplicationContext(), mScene);
                                    }
                                }, null);
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                // Errors are only logged, so no prompt is shown.
                TBSdkLog.d(TAG,errorMessage);
            }
        });
    }

    /**
     * 核身结果回调
     */
    private static void checkIVTokenVerify(final Context context, String scheme) {
        // Sends the CN account id, the current scene and the token. On success, the face-check
        // scene leads to correctName. The SMS face-check scene opens ConfirmNewMobileActivity in a
        // new task, because this context need not be an activity.
        MtopCNCorrectDataRequest.checkIVTokenVerify(CNSessionManager.getInstance().getCnAccountId() +"", mScene, scheme, new CNCommonCallBack<String>() {
            @Override
            public void onSuccess(String sceneResult) {
                if ("h5_alipay_face_verify_check".equals(mScene)) {
                    correctName(context);
                } else if ("h5_sms_alipay_face_verify_check".equals(mScene)) {
                    Intent intent = new Intent(context, ConfirmNewMobileActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                TBSdkLog.d(TAG,errorMessage);

                // Only the face-check scene holds tempActivity, so only that scene releases it on
                // failure.
                if ("h5_alipay_face_verify_check".equals(mScene)) {
                    tempActivity = null;
                }
            }
        });
    }

    private static void correctName(final Context context) {
        MtopCNCorrectDataRequest.correctName(context, new CNCommonCallBack<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                // If the activity has already been released, success shows nothing.
                if (tempActivity == null) {
                    return;
                }
                new DialogUtil(tempActivity).showAlertTextDialog("修改成功提示", "姓名已变更为您的真实姓名。", "知道了", null, false, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // After confirmation, the activity is released and a local
                        // CN_NOTIFY_CORRECT_NAME_SUCCESS broadcast tells listeners that the name
                        // changed.
                        tempActivity = null;
                        Intent intent = new Intent(CNLoginAction.CN_NOTIFY_CORRECT_NAME_SUCCESS.name());
                        LocalBroadcastManager.getInstance(DataProviderFactory.getApplicationContext()).sendBroadcast(intent);

                    }
                }, null);
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                tempActivity = null;
            }
        });
    }

    /**
     * 设置国际海外版 进入国家(zh 中文，en 英文)
     * @param language
     */
    public static void setDomainLanguage(String language){
        // Null is ignored. The value is lower-cased, so "EN" is stored as "en".
        if(language != null){
            mDomainLanguage = language.toLowerCase();
        }
    }
    public static String getDomainLanguage(){
        return mDomainLanguage;
    }
    /**
     * 是否是国际版
     * @return
     */
    public static boolean isWhite(){
        // Any language other than "zh" counts. For example, "en" gives true, while "ZH" passed
        // through setDomainLanguage becomes "zh" and gives false.
        return !("zh".equals(mDomainLanguage));
    }
    /**
     * 设置 SDK 界面国际化
     * @param locale
     */
    public static void setUILanguage(Locale locale){
        // The locale is stored even before initLogin, which then applies it; after initLogin the
        // provider is updated at once. A null locale is stored and makes getUILanguage fall back
        // to simplified Chinese, but the provider keeps its previous language.
        mLocale = locale;
        if (mDefaultTaobaoAppProvider != null && locale != null) {
            mDefaultTaobaoAppProvider.setLanguage(locale);
        }
    }
    public static Locale getUILanguage(){
        return mLocale == null? Locale.SIMPLIFIED_CHINESE : mLocale;
    }



    /**
     * 是否展示登陆错误的找回密码提示
     */
    private static boolean showFindPwdInAlert = true;
    public static void setShowFindPwdInAlert(boolean isShowFindPwd){
        showFindPwdInAlert = isShowFindPwd;
    }
    public static boolean getShowFindPwdInAlert(){
        return showFindPwdInAlert;
    }


    public static CNProtocolRegionEnum getProtocolRegion() {
        return protocolRegion;
    }

    /**
     * 设置地区注册协议规则
     * @param protocolRegion
     */
    public static void setProtocolRegion(CNProtocolRegionEnum protocolRegion) {
        // The region is always stored. It reaches the provider only when initLogin has already
        // stored a CNAppProider, and initLogin does not apply a region set before it, so call this
        // after initLogin.
        CNSDKConfig.protocolRegion = protocolRegion;
        if (mDefaultTaobaoAppProvider != null && protocolRegion != null) {
            if (mDefaultTaobaoAppProvider instanceof CNAppProider) {
                ((CNAppProider)mDefaultTaobaoAppProvider).setRegisterExternalData("protocolRegion", protocolRegion.name());
            }
        }
    }

    /**
     * 判断错误码是否是在用于在异常时跳入h5重新登录
     * @param code 错误码
     * @return
     */
    public static boolean isSessionError(int code) {
        // Any code from 401000 to 401999 counts, plus the listed session constants. For example,
        // 401234 gives true, and 402000 gives true only if it equals one of those constants.
        return (code>=401000 && code<402000)||
                code == CNConstants.ERROR_SESSION_MODEL_INCONSISTENT||code == CNConstants.ERROR_SESSION_ID_EXPIRED||code == CNConstants.ERROR_SESSION_ID_MODEL_APPKEY_INCORRECT||
                code == CNConstants.ERROR_SESSION_ID_MODEL_CN_ACCOUNT_ID_INCORRECT||code == CNConstants.ERROR_SESSION_ID_MODEL_INCONSISTENT||
                code == CNConstants.ERROR_SESSION_ID_MODEL_NOT_EXIST||code == CNConstants.ERROR_SESSION_ID_MODEL_PUT_FAIL||
                code == CNConstants.ERROR_SESSION_INDEX_INSERT_REFRESHTOKEN_FAIL||code == CNConstants.ERROR_SESSION_INDEX_INSERT_SESSIONID_FAIL||
                code == CNConstants.ERROR_CREATE_SESSION_FAIL||code == CNConstants.ERROR_SESSION_MODEL_NOT_MATCH||
                code == CNConstants.ERROR_SESSION_MODELS_NOT_EXIST||code == CNConstants.ERROR_SESSION_INDEX_QUERY_CNACCOUNTID_FAIL;
    }

    /**
     * 判断错误码是否是在用于在异常时跳入h5重新登录
     * @param code 错误码
     * @return
     */
    public static boolean isTokonError(int code) {
        // Matches only the listed refresh-token constants; unlike isSessionError, there is no
        // range check.
        return code == CNConstants.ERROR_REFRESH_TOKEN_EXPIRED||code == CNConstants.ERROR_REFRESH_TOKEN_CONVERT_FAIL||
                code == CNConstants.ERROR_REFRESH_TOKEN_MODEL_APPKEY_INCORRECT||code == CNConstants.ERROR_REFRESH_TOKEN_MODEL_CN_ACCOUNT_ID_INCORRECT||
                code == CNConstants.ERROR_REFRESH_TOKEN_MODEL_INCONSISTENT||code == CNConstants.ERROR_REFRESH_TOKEN_MODEL_NOT_EXIST||
                code == CNConstants.ERROR_REFRESH_TOKEN_MODEL_PUT_FAIL||code==CNConstants.ERROR_REFRESH_TOKEN_NOT_ALLOWDED||code == CNConstants.ERROR_REFRESH_TOKEN_CONVERT_FAIL;
    }

}
