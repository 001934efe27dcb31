/*
 * Keeps the signed-in account's session data in one lazily built, process-wide singleton and
 * serves it through the CnISession getters. Login info, user info and full info each sit behind
 * their own lock; setting full info cascades to user info, which cascades to the account verify
 * object. Setting login info also hands it to SecurityGuardUtil and pushes any login cookies from
 * its ext map into the WebView cookie store. clear and the pre-Lollipop cookie sync use the stored
 * application context, so init should run first.
 */
package com.milavan.cnloginsdk.config;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.alibaba.fastjson.JSONArray;
import com.milavan.cnloginsdk.network.callback.CnISession;
import com.milavan.cnloginsdk.network.responseData.CnAccountVerifyDTO;
import com.milavan.cnloginsdk.network.responseData.CnFullInfo;
import com.milavan.cnloginsdk.network.responseData.CnLoginInfo;
import com.milavan.cnloginsdk.network.responseData.CnUserInfo;
import com.milavan.cnloginsdk.utils.CnLoginCookieUtils;
import com.milavan.cnloginsdk.utils.SecurityGuardUtil;
import com.milavan.cnloginsdk.utils.SharePreUtil;

import java.util.Map;

import mtopsdk.common.util.TBSdkLog;

/**
 * session维护
 *
 */

public class CNSessionManager implements CnISession {
    private static final String TAG = "CnLoginSDK.CNSessionManager";
    private volatile static CNSessionManager sInstance;
    private boolean isInit = false;
    private Context mContext;
    private String mAppKey;
    private CnUserInfo mCnUserInfo;
    private CnLoginInfo mCnLoginInfo;
    private CnAccountVerifyDTO mCnAccountVerifyDTO;
    private CnFullInfo mCnFullInfo;
    private final Object cnUserInfoLock = new Object();
    private final Object cnLoginInfoLock = new Object();
    private final Object cnFullInfoLock = new Object();
    private CNSessionManager(){}
    /**
     * Double-checked locking on a volatile field makes at most one instance, and other threads see
     * it fully constructed.
     */
    public static CNSessionManager getInstance() {
        if (sInstance == null) {
            synchronized (CNSessionManager.class) {
                if (sInstance == null) {
                    sInstance = new CNSessionManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Only the first call takes effect and later contexts are ignored; storing the application
     * context keeps the singleton from holding an Activity.
     */
    public void init(Context context) {
        if(isInit) {
            return;
        }
        mContext = context.getApplicationContext();
        isInit = true;
    }

    public void setCnLoginInfo(CnLoginInfo cnLoginInfo) {
        // A null argument is ignored rather than clearing the field, so the only way to drop login
        // info is clear().
        if(cnLoginInfo == null) {
            return;
        }
        synchronized (cnLoginInfoLock) {
            mCnLoginInfo = cnLoginInfo;
            SecurityGuardUtil.setCnLoginInfo(cnLoginInfo);
            TBSdkLog.d(TAG, "cnAccountId == " + cnLoginInfo.getCnAccountId());
            TBSdkLog.d(TAG, "employeeId == " + cnLoginInfo.getEmployeeId());
            Map<String, Object> ext = cnLoginInfo.getExt();
            if (ext != null) {
                try {
                    // The ext entry "loginCookie" is cast to a fastjson JSONArray; a missing key
                    // or wrong type throws inside the try and is only logged, so the login info
                    // stays stored even when no cookies are injected.
                    JSONArray jsonArray = (JSONArray)ext.get("loginCookie");
                    String[] cookies = new String[jsonArray.size()];
                    // toArray copies the entries into the presized array as Strings, which
                    // injectCookie expects.
                    cookies = (String[]) jsonArray.toArray(cookies);
                    injectCookie(cookies);
                }catch (Exception ex) {
                    TBSdkLog.e(TAG, "injectCookie:" + ex.getMessage());
                }
            }
        }
    }

    public void setAppKey(String appKey) {
        mAppKey = appKey;
    }

    /**
     * A null argument clears the user info but does not touch the verify DTO, which keeps its
     * earlier value.
     */
    public void setCnUserInfo(CnUserInfo cnUserInfo) {
        synchronized (cnUserInfoLock) {
            mCnUserInfo = cnUserInfo;
            if (cnUserInfo != null) {
                setCnAccountVerifyDTO(cnUserInfo.getCnAccountVerifyDTO());
            }
        }
    }

    /**
     * The full-info lock is held while setCnUserInfo takes the user-info lock; any new code that
     * needs both must take them in this same order.
     */
    public void setCnFullInfo(CnFullInfo cnFullInfo) {
        synchronized (cnFullInfoLock) {
            mCnFullInfo = cnFullInfo;
            if (cnFullInfo != null) {
                setCnUserInfo(cnFullInfo.getCnUserInfo());
            }
        }
    }

    public void setCnAccountVerifyDTO(CnAccountVerifyDTO verify) {
        mCnAccountVerifyDTO = verify;
    }

    public String getAppKey() {
        return mAppKey;
    }

    @Override
    public String getCnToken() {
        // With no login info in memory, the token comes from SecurityGuardUtil; the sid, account
        // id and employee id getters have no such fallback and return null.
        CnLoginInfo cnLoginInfo = getCnLoginInfo();
        if(cnLoginInfo != null) {
            return cnLoginInfo.getRefreshToken();
        } else {
            return SecurityGuardUtil.getCnToken();
        }
    }

    @Override
    public String getCnSid() {
        CnLoginInfo cnLoginInfo = getCnLoginInfo();
        if(cnLoginInfo != null) {
            return cnLoginInfo.getSessionId();
        } else {
            return null;
        }
    }

    @Override
    public Long getCnAccountId() {
        CnLoginInfo cnLoginInfo = getCnLoginInfo();
        if(cnLoginInfo != null) {
            return cnLoginInfo.getCnAccountId();
        } else {
            return null;
        }
    }

    @Override
    public Long getCnEmployeeId() {
        CnLoginInfo cnLoginInfo = getCnLoginInfo();
        if(cnLoginInfo != null) {
            return cnLoginInfo.getEmployeeId();
        } else {
            return null;
        }
    }

    @Override
    public CnLoginInfo getCnLoginInfo() {
        synchronized (cnLoginInfoLock) {
            return mCnLoginInfo;
        }
    }

    @Override
    public CnUserInfo getCnUserInfo() {
        synchronized (cnUserInfoLock) {
            return mCnUserInfo;
        }
    }

    @Override
    public CnFullInfo getCnFullInfo() {
        synchronized (cnFullInfoLock) {
            return mCnFullInfo;
        }
    }

    @Override
    public CnAccountVerifyDTO getCnAccountVerify() {
        return mCnAccountVerifyDTO;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Each non-empty cookie is parsed by CnLoginCookieUtils, then split on ";". Any segment
     * containing "Domain", matched case-sensitively, is split on "=" and used only if it has
     * exactly two parts. For example, "sid=abc; Domain=.example.com; Path=/" gives ".example.com",
     * and setCookie stores the whole cookie string under it. One flush at the end persists all the
     * cookies.
     */
    public synchronized void injectCookie(String[] cookies) {
        if(cookies == null || cookies.length == 0) {
            return;
        }
        for (int i = 0; i < cookies.length; i++) {
            String cookie = cookies[i];
            if (TextUtils.isEmpty(cookie)) {
                continue;
            }
            CnLoginCookieUtils.parseCookie(cookie);
            if (cookie!=null){
                String[] arr = cookie.split(";");
                if (arr!=null && arr.length>0){
                    // 按 Domain 属性把整条 cookie 写入 WebView
                    for (int j =0;j<arr.length;j++){
                        if(arr[j].contains("Domain")){
                            String[] domainAttr = arr[j].split("=");
                            if (domainAttr!=null && domainAttr.length==2&& domainAttr[1]!=null){
                                setCookie(domainAttr[1],cookie);
                            }
                        }
                    }
                }
            }
        }
        // From API 21 on, CookieManager.flush writes the cookies to storage; older versions sync
        // through CookieSyncManager, which needs mContext.
        if (android.os.Build.VERSION.SDK_INT>= Build.VERSION_CODES.LOLLIPOP){
            CookieManager.getInstance().flush();
        }else {
            CookieSyncManager.createInstance(mContext).sync();
        }
    }

    private void setCookie(String domain, String cookie){
        try {
            // Any exception is logged and swallowed, so one bad cookie does not stop the rest of
            // the loop in injectCookie.
            CookieManager.getInstance().setCookie(domain, cookie);
        } catch (Exception e){
            TBSdkLog.e(TAG, "setCookie" + e.getMessage());
        }
    }

    private void clearCookies() {
        //清除cookies
        try {
            // removeSessionCookie drops cookies without an expiry and removeExpiredCookie drops
            // expired ones, so unexpired persistent cookies remain; any Throwable is logged at
            // debug level only.
            CookieManager.getInstance().removeSessionCookie();
            CookieManager.getInstance().removeExpiredCookie();
            if (android.os.Build.VERSION.SDK_INT>= Build.VERSION_CODES.LOLLIPOP){
                CookieManager.getInstance().flush();
            }else {
                CookieSyncManager.createInstance(mContext).sync();
            }
        } catch (Throwable t){
            TBSdkLog.d(TAG, "clearCookies exception");
        }
    }

    /**
     * Resets the in-memory fields first, then the copy held by SecurityGuardUtil, the shared
     * preferences and finally the cookies.
     */
    public void clear() {
        mCnLoginInfo = null;
        mCnUserInfo = null;
        mCnFullInfo = null;
        mCnAccountVerifyDTO = null;
        SecurityGuardUtil.clearCnLoginInfo();
        SharePreUtil.clear(mContext);
        clearCookies();
    }
}
