/*
 * Exposes static entry points for signing in to the cloud-center account layer on top of the
 * Taobao login, opening account screens, and fetching profile data. login checks the stored token
 * under a lock and a shared in-progress flag in CNSDKConfig. A valid token leads to
 * refreshSession, which reuses the full info cached by SharePreUtil or fetches it, may divert to
 * company switching, and otherwise reports success through CNSDKConfig and broadcasts a session
 * update. A failed refresh or fetch clears the underlying login and starts a fresh one. The
 * remaining methods read state from CNSessionManager or forward to MtopCNRequest, storing user and
 * full info before calling the caller's callback.
 */
package com.milavan.cnloginsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.ali.user.mobile.base.helper.BroadCastHelper;
import com.ali.user.mobile.info.AppInfo;
import com.ali.user.mobile.log.TLogAdapter;
import com.ali.user.mobile.model.CommonCallback;
import com.ali.user.mobile.service.SNSBindService;
import com.ali.user.mobile.service.ServiceFactory;
import com.ali.user.mobile.utils.FileUtil;
import com.alibaba.security.rp.RPSDK;
import com.milavan.cnloginsdk.broadcast.CNLoginAction;
import com.milavan.cnloginsdk.config.CNConstants;
import com.milavan.cnloginsdk.config.CNSDKConfig;
import com.milavan.cnloginsdk.config.CNSessionManager;
import com.milavan.cnloginsdk.network.MtopCNRequest;
import com.milavan.cnloginsdk.network.callback.CNCommonCallBack;
import com.milavan.cnloginsdk.network.callback.CnLoginCallback;
import com.milavan.cnloginsdk.network.callback.CnLogoutCallback;
import com.milavan.cnloginsdk.network.responseData.CnAccountVerifyDTO;
import com.milavan.cnloginsdk.network.responseData.CnAvatarUrl;
import com.milavan.cnloginsdk.network.responseData.CnFullInfo;
import com.milavan.cnloginsdk.network.responseData.CnLoginInfo;
import com.milavan.cnloginsdk.network.responseData.CnUserInfo;
import com.milavan.cnloginsdk.network.responseData.CnVerifyToken;
import com.milavan.cnloginsdk.ui.activity.AccountActivity;
import com.milavan.cnloginsdk.ui.activity.CompanyDetailActivity;
import com.milavan.cnloginsdk.ui.activity.RecognizeActivity;
import com.milavan.cnloginsdk.ui.activity.SwitchCompanyActivity;
import com.milavan.cnloginsdk.ui.activity.UserInfoActivity;
import com.milavan.cnloginsdk.utils.DeviceIdUtils;
import com.milavan.cnloginsdk.utils.SecurityGuardUtil;
import com.milavan.cnloginsdk.utils.SharePreUtil;
import com.milavan.cnloginsdk.utils.ToastUtil;
import com.taobao.android.sns4android.SNSPlatform;
import com.taobao.login4android.Login;
import com.taobao.login4android.broadcast.LoginAction;
import com.taobao.login4android.login.LoginController;

import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import mtopsdk.common.util.TBSdkLog;

/**
 * Static-only facade; the private constructor keeps it from being instantiated.
 */
public class CNLoginManager {
    private static final String TAG = "CnLoginSDK.CNLoginManager";
    /**
     * Serialises the check-and-set of CNSDKConfig.isLogining so two concurrent login calls cannot
     * both start a flow. It covers only the synchronous part of login; the network callbacks run
     * after it is released.
     */
    private static Lock lock = new ReentrantLock();

    private CNLoginManager() {
    }

    /**
     * Stores the callback that later success and failure reports go to, then clears the
     * in-progress flag. Because of that reset, this overload starts a new flow even while an
     * earlier one is still marked as running, where login(Context) alone would return early.
     */
    public static void login(Context context, CnLoginCallback<String> cnLoginCallback) {
        TBSdkLog.d(TAG, "CNLoginManager.login()");
        CNSDKConfig.setCnLoginCallback(cnLoginCallback);
        CNSDKConfig.isLogining.set(false);
        login(context);
    }


    /**
     * A call made while isLogining is true returns at once without invoking any callback. The flag
     * is set before branching. With a token present and SecurityGuardUtil reporting it valid, the
     * session is refreshed. Otherwise the stored login for the current user id is cleared and
     * Login.login(true) opens a fresh login.
     */
    public static void login(Context context) {
        lock.lock();
        TBSdkLog.d(TAG, "CNLoginManager.login start");
        try {
            if (CNSDKConfig.isLogining.get()) {
                return;
            }
            TBSdkLog.d(TAG, "CNLoginManager.login logining");
            CNSDKConfig.isLogining.set(true);

            TBSdkLog.d(TAG, "token == " + CNSessionManager.getInstance().getCnToken());
            if (CNSessionManager.getInstance().getCnToken() != null && SecurityGuardUtil.isCnTokenValid()) {
                //刷新session，获取基础信息
                refreshSession(context);
            } else {
                //Token失效，重新登陆获取Token
                LoginController.getInstance().clearLoginInfo(Login.getUserId());
                Login.login(true);
            }
        } finally {
            // Unlocking in finally releases the lock on the early-return path and on exceptions as
            // well.
            lock.unlock();
            TBSdkLog.d(TAG, "CNLoginManager.login unlock");
        }
    }

    /**
     * Loads the stored login info into the session, then stops without any callback if
     * navSwitchCompany takes over. With caching on and no cached full info, it fetches and reports
     * the fetch's outcome. With a cached copy, it calls internalCnFullInfo with a null callback
     * and reports success at once. With caching off, it reports success straight away.
     */
    private static void getLocalData(Context context) {
        CnLoginInfo cnLoginInfo = SecurityGuardUtil.getCnLoginInfo();
        CNSessionManager.getInstance().setCnLoginInfo(cnLoginInfo);
        if (CNSDKConfig.navSwitchCompany(context, null)) {
            return;
        }

        if (CNSDKConfig.getIsCache()) {
            if (SharePreUtil.getCnFullInfo(context) == null) {
                CNSDKConfig.internalCnFullInfo(context, new CNCommonCallBack<CnFullInfo>() {
                    @Override
                    public void onSuccess(CnFullInfo data) {
                        CNSDKConfig.loginSuccessCallback();
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMessage) {
                        TBSdkLog.e(TAG, "errorCode ==" + errorCode + ":errorMessage" + errorMessage);
                        CNSDKConfig.loginFailureCallback(errorCode, errorMessage);
                    }
                });
            } else {
                TBSdkLog.d(TAG, "使用本地缓存");
                CNSDKConfig.internalCnFullInfo(context, null);
                CNSDKConfig.loginSuccessCallback();
            }
        } else {
            CNSDKConfig.loginSuccessCallback();
        }
    }


    /**
     * On refresh success it first returns, with no success callback, when getAccountUpgradeStatus
     * is true. Otherwise it takes the cached path when SharePreUtil holds full info, or fetches
     * full info. On both paths navSwitchCompany can stop the flow before loginSuccessCallback and
     * the session-update broadcast, which run in that order.
     */
    private static void refreshSession(final Context context) {
        CNSDKConfig.refreshSession(context, new CNCommonCallBack<CnLoginInfo>() {
            @Override
            public void onSuccess(final CnLoginInfo data) {
                if (CNSDKConfig.getAccountUpgradeStatus(context)) {
                    return;
                }
                CnFullInfo localCnFullInfo = SharePreUtil.getCnFullInfo(context);
                if (localCnFullInfo != null) {
                    TBSdkLog.d(TAG, "使用本地缓存");
                    CNSDKConfig.internalCnFullInfo(context, null);
                    // The cached object is checked here, so the company decision can be made
                    // before any fresh full info arrives.
                    if (CNSDKConfig.navSwitchCompany(context, localCnFullInfo)) {
                        return;
                    }
                    CNSDKConfig.loginSuccessCallback();
                    notifySessionUpdate(context);
                } else {
                    TBSdkLog.d(TAG, "每次都要刷新全量数据");
                    CNSDKConfig.internalCnFullInfo(context, new CNCommonCallBack<CnFullInfo>() {
                        @Override
                        public void onSuccess(CnFullInfo data) {
                            if (CNSDKConfig.navSwitchCompany(context, data)) {
                                return;
                            }
                            CNSDKConfig.loginSuccessCallback();
                            notifySessionUpdate(context);
                        }

                        @Override
                        public void onFailure(int errorCode, final String errorMessage) {
                            TBSdkLog.e(TAG, "errorCode ==" + errorCode + ":errorMessage" + errorMessage);
                            // Clearing the login info before Login.login(true) makes the user sign
                            // in again rather than reuse the session whose full info could not be
                            // loaded.
                            LoginController.getInstance().clearLoginInfo(Login.getUserId());
                            Login.login(true);
                            // The handler is created on the main looper by the CNLoginSDK
                            // constructor. The toast is posted through it because this callback
                            // may not run on a thread with a looper, and it is skipped when no
                            // handler was set.
                            if (CNSDKConfig.getHander() != null) {
                                CNSDKConfig.getHander().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        }
                    });
                }
            }

            @Override
            public void onFailure(int errorCode, final String errorMessage) {
                TBSdkLog.e(TAG, "errorCode ==" + errorCode + ":errorMessage" + errorMessage);
                // Same recovery as a failed full-info fetch: drop the underlying login, ask for a
                // new one, and show the server message.
                LoginController.getInstance().clearLoginInfo(Login.getUserId());
                Login.login(true);
                if (CNSDKConfig.getHander() != null) {
                    CNSDKConfig.getHander().post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
    }


    /**
     * The action string is the enum constant's name, so receivers must register with
     * LocalBroadcastManager for exactly that name. A global receiver will not see this intent.
     */
    private static void notifySessionUpdate(Context context) {
        TBSdkLog.d(TAG, "更新session");
        Intent intent = new Intent(CNLoginAction.CN_NOTIFY_SESSION_UPDATE.name());
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }


    /**
     * A null context or scene does nothing. For SwitchCompany, CompanyDetail and UserInfo, a host
     * class registered under the same key in the UI class map replaces the built-in activity.
     * AccountList and Recognize always use built-in screens, and unknown scenes go to
     * Login.navByScene. Example: with the map holding only "UserInfo" mapped to a host activity,
     * "UserInfo" opens that activity while "CompanyDetail" opens CompanyDetailActivity.
     */
    public static void navByScene(Context context, String scene) {
        TBSdkLog.d(TAG, "navByScene");
        if (context == null || scene == null) {
            return;
        }
        Map<String, Class> uiClassMap = CNSDKConfig.getUIClassMap();
        switch (scene) {
            case "SwitchCompany":
                navToActivity(context, uiClassMap == null || uiClassMap.get("SwitchCompany") == null ? SwitchCompanyActivity.class : uiClassMap.get("SwitchCompany"));
                break;
            case "CompanyDetail":
                navToActivity(context, uiClassMap == null || uiClassMap.get("CompanyDetail") == null ? CompanyDetailActivity.class : uiClassMap.get("CompanyDetail"));
                break;
            case "UserInfo":
                navToActivity(context, uiClassMap == null || uiClassMap.get("UserInfo") == null ? UserInfoActivity.class : uiClassMap.get("UserInfo"));
                break;
            case "AccountList":
                navToActivity(context, AccountActivity.class);
                break;
            case "nativeBindAlipay":
                bindAlipay(context);
                break;
            case "Recognize":
                navToActivity(context, RecognizeActivity.class);
                break;
            default:
                Login.navByScene(context, scene);
        }
    }


    /**
     * Does nothing when no SNSBindService is registered or when context is not an Activity,
     * because bind needs an Activity. Success is announced through a BIND_ALIPAY_SUCCESS
     * broadcast. Failure shows the returned message, or the network-error string resource when the
     * message is empty.
     */
    private static void bindAlipay(final Context context) {
        if (ServiceFactory.getService(SNSBindService.class) == null) {
            return;
        }
        if (context instanceof Activity) {
            ServiceFactory.getService(SNSBindService.class).bind((Activity) context, SNSPlatform.PLATFORM_ALIPAY3, new CommonCallback() {
                @Override
                public void onSuccess() {
                    BroadCastHelper.sendBroadcast(LoginAction.BIND_ALIPAY_SUCCESS);
                }

                @Override
                public void onFail(int code, String message) {
                    TLogAdapter.e("TAG", "code=" + code + ",message=" + message);
                    if (TextUtils.isEmpty(message)) {
                        message = context.getResources().getString(R.string.aliuser_network_error);
                    }
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }


    /**
     * A context that is not an Activity has no task to start into, so Android requires
     * FLAG_ACTIVITY_NEW_TASK there.
     */
    private static void navToActivity(Context context, Class clazz) {
        TBSdkLog.d(TAG, "navToActivity");
        Intent intent = new Intent(context, clazz);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Requests a verify token with the current sid and app key, using the application context so
     * the request does not depend on the activity. On success it starts RPSDK verification by URL
     * on the UI thread and forwards the audit result when a listener was given. On failure it
     * shows the error message.
     */
    public static void navRecognize(final Activity activity, final RPSDK.RPCompletedListener rpCompletedListener) {
        if (activity == null) {
            return;
        }
        String cnSid = CNSessionManager.getInstance().getCnSid();
        String appKey = CNSessionManager.getInstance().getAppKey();
        MtopCNRequest.getVerifyToken(activity.getApplicationContext(), cnSid, appKey, new CNCommonCallBack<CnVerifyToken>() {
            @Override
            public void onSuccess(final CnVerifyToken cnVerifyToken) {
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            TBSdkLog.d(TAG, "VerifyToken ==" + cnVerifyToken.getVerifyToken());
                            TBSdkLog.d(TAG, "VerifyUrl ==" + cnVerifyToken.getUrl());
                            RPSDK.startVerifyByUrl(cnVerifyToken.getUrl(), activity, new RPSDK.RPCompletedListener() {
                                @Override
                                public void onAuditResult(RPSDK.AUDIT audit) {
                                    if (rpCompletedListener != null) {
                                        rpCompletedListener.onAuditResult(audit);
                                    }
                                }
                            });
                        }
                    });
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                if (activity != null) {
                    ToastUtil.Show2UI(activity, errorMessage);
                }
            }
        });

    }

    /**
     * Delegates the whole logout to CNSDKConfig.
     */
    public static void logout(Context context, CnLogoutCallback<Boolean> cnLogoutcallback, CnLoginCallback<String> cnLoginCallback) {
        CNSDKConfig.logout(context, cnLogoutcallback, cnLoginCallback);
    }

    /**
     * Short form with no context and no login callback; both are passed as null.
     */
    public static void logout(CnLogoutCallback<Boolean> cnLogoutcallback) {
        CNLoginManager.logout(null, cnLogoutcallback, null);
    }

    public static String getCnSid() {
        return CNSessionManager.getInstance().getCnSid();
    }

    public static Long getCnAccountId() {
        return CNSessionManager.getInstance().getCnAccountId();
    }

    public static Long getCnEmployeeId() {
        return CNSessionManager.getInstance().getCnEmployeeId();
    }

    /**
     * Valid means a sid exists and SecurityGuardUtil accepts it. This tests the sid, whereas login
     * tests the token.
     */
    public static boolean checkCnSessionValid() {
        return CNSessionManager.getInstance().getCnSid() != null && SecurityGuardUtil.isCnSidValid();
    }


    public static CnUserInfo getCnUserInfo() {
        return CNSessionManager.getInstance().getCnUserInfo();
    }

    public static CnFullInfo getCnFullInfo() {
        return CNSessionManager.getInstance().getCnFullInfo();
    }

    public static CnLoginInfo getCnLoginInfo() {
        return CNSessionManager.getInstance().getCnLoginInfo();
    }

    public static CnAccountVerifyDTO getCnAccountVerify() {
        return CNSessionManager.getInstance().getCnAccountVerify();
    }


    /*云中心用户头像url*/
    public static void asyncCnAvatarUrl(Context context, final CnLoginCallback<String> cnLoginCallback) {
        // A response with no body is reported as a failure with DOWNLOAD_AVATARURL_NULL_CODE
        // rather than as a success with null. A body whose URL is itself null is still passed to
        // onSuccess.
        String cnSid = CNSessionManager.getInstance().getCnSid();
        String appKey = CNSessionManager.getInstance().getAppKey();
        MtopCNRequest.getAvatarUrl(context, cnSid, appKey, new CNCommonCallBack<CnAvatarUrl>() {
            @Override
            public void onSuccess(CnAvatarUrl data) {
                if (data == null) {
                    if (cnLoginCallback != null) {
                        cnLoginCallback.onFailure(CNConstants.DOWNLOAD_AVATARURL_NULL_CODE, "下载头像为空");
                    }
                    return;
                }
                String avatarUrl = data.getAvatarUrl();
                TBSdkLog.d(TAG, "avatarUrl ==" + avatarUrl);
                if (cnLoginCallback != null) {
                    cnLoginCallback.onSuccess(avatarUrl);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                if (cnLoginCallback != null) {
                    cnLoginCallback.onFailure(errorCode, errorMessage);
                }

            }
        });
    }

    /**
     * Same request as asyncCnAvatarUrl, but the caller receives the whole CnAvatarUrl object
     * instead of just the URL string.
     */
    public static void asyncCnAvatar(Context context, final CnLoginCallback<CnAvatarUrl> cnLoginCallback) {
        String cnSid = CNSessionManager.getInstance().getCnSid();
        String appKey = CNSessionManager.getInstance().getAppKey();
        MtopCNRequest.getAvatarUrl(context, cnSid, appKey, new CNCommonCallBack<CnAvatarUrl>() {
            @Override
            public void onSuccess(CnAvatarUrl data) {
                if (data == null) {
                    if (cnLoginCallback != null) {
                        cnLoginCallback.onFailure(CNConstants.DOWNLOAD_AVATARURL_NULL_CODE, "下载头像为空");
                    }
                    return;
                }
                TBSdkLog.d(TAG, "avatarUrl ==" + data.getAvatarUrl());
                if (cnLoginCallback != null) {
                    cnLoginCallback.onSuccess(data);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                if (cnLoginCallback != null) {
                    cnLoginCallback.onFailure(errorCode, errorMessage);
                }
            }
        });
    }

    /**
     * Non-null data is written to CNSessionManager before the caller is notified, so getCnUserInfo
     * already returns it inside onSuccess. Null data leaves the session unchanged but is still
     * delivered to onSuccess.
     */
    public static void asyncCnUserInfo(Context context, final CNCommonCallBack<CnUserInfo> cnCommonCallBack) {
        String cnSid = getCnSid();
        String appKey = CNSessionManager.getInstance().getAppKey();
        MtopCNRequest.getUserInfo(context, cnSid, appKey, new CNCommonCallBack<CnUserInfo>() {
            @Override
            public void onSuccess(CnUserInfo data) {
                if (data != null) {
                    CNSessionManager.getInstance().setCnUserInfo(data);
                }
                if (cnCommonCallBack != null) {
                    cnCommonCallBack.onSuccess(data);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                if (cnCommonCallBack != null) {
                    cnCommonCallBack.onFailure(errorCode, errorMessage);
                }
            }
        });
    }

    /**
     * Mirrors asyncCnUserInfo for full info: non-null data replaces the session copy first, then
     * the caller receives the data, which may be null.
     */
    public static void asynCnFullInfo(Context context, final CNCommonCallBack<CnFullInfo> cnCommonCallBack) {
        String cnSid = getCnSid();
        String appKey = CNSessionManager.getInstance().getAppKey();
        MtopCNRequest.getFullInfo(context, cnSid, appKey, new CNCommonCallBack<CnFullInfo>() {
            @Override
            public void onSuccess(CnFullInfo data) {
                if (data != null) {
                    CNSessionManager.getInstance().setCnFullInfo(data);
                }
                if (cnCommonCallBack != null) {
                    cnCommonCallBack.onSuccess(data);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                if (cnCommonCallBack != null) {
                    cnCommonCallBack.onFailure(errorCode, errorMessage);
                }
            }
        });
    }

    /**
     * Fixes the field id to "0" for checkCorrectData.
     */
    public static void checkCorrectMobile(Activity activity) {
        checkCorrectData(activity, "0");
    }

    /**
     * Fixes the field id to "1" for checkCorrectData.
     */
    public static void checkCorrectName(Activity activity) {
        checkCorrectData(activity, "1");
    }

    public static void checkCorrectData(Activity activity, String fieldId) {
        CNSDKConfig.getCheckCorrectData(activity, fieldId);
    }

    /**
     * Delegates to CNSDKConfig, which handles both the request and the outcome passed to the
     * callback.
     */
    public static void switchCompany(Context context, Long employeeId, CNCommonCallBack<CnLoginInfo> cnCommonCallBack) {
        CNSDKConfig.switchCompany(context, employeeId, cnCommonCallBack);
    }

    /**
     * 获取UTDID
     */
    public static String getUtdid() {
        return AppInfo.getInstance().getUtdid();
    }

    /**
     * 获取deviceId
     */
    public static String getDeviceId() {
        // Prefers the id from DeviceIdUtils. A null or empty value falls back to
        // FileUtil.getEaDeviceId, and getDeviceId is called a second time to return the preferred
        // id.
        return TextUtils.isEmpty(DeviceIdUtils.getDeviceId()) ? FileUtil.getEaDeviceId() : DeviceIdUtils.getDeviceId();
    }

}
