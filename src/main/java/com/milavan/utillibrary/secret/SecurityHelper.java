/*
 * Wraps the SecurityGuardManager SDK behind a lazily created singleton to read keys and
 * credentials. initialize runs the SDK initializer once under the class lock and calls the
 * callback when it returns 0. Each getter reads a string from the SDK's static data store, either
 * an app key chosen by AppConfig.getEnv() or an extra-data entry named by a fixed key.
 */
package com.milavan.utillibrary.secret;

import android.content.Context;

import com.milavan.utillibrary.CallBack;
import com.milavan.utillibrary.config.AppConfig;
import com.taobao.wireless.security.sdk.SecurityGuardManager;

/**
 * @Description 安全工具类
 */

public class SecurityHelper {


    private static final String TAG = "SecurityHelper";
    /**
     * Volatile so the unlocked first check in instance() sees a fully built object when another
     * thread has just created it.
     */
    private static volatile SecurityHelper instance;
    /**
     * Only read and written inside the synchronized initialize, so the class lock guards it.
     */
    private static boolean sdkInitialized;

    private SecurityHelper() {
    }

    /**
     * Calling this before initialize() creates the instance first; initialize() still runs SDK
     * setup on its first call.
     */
    public static SecurityHelper instance() {
        // Double-checked locking: the lock is taken only while no instance exists yet.
        if (instance == null) {
            synchronized (SecurityHelper.class) {
                if (instance == null) {
                    instance = new SecurityHelper();
                }
            }
        }
        return instance;
    }


    public synchronized static void initialize(Context context, CallBack callBack) {
        if (!sdkInitialized) {
            // Set before the SDK call, so only the first call runs the initializer.
            sdkInitialized = true;
            // Uses the same class lock as instance(), so the two paths cannot create two objects.
            if (instance == null) {
                instance = new SecurityHelper();
            }
            int staticData = SecurityGuardManager.getInitializer().initialize(context);
            if (AppConfig.isDebuggable()) System.out.println("无限保镖成功：" + staticData);
            // On a non-zero result the callback is not invoked on this call.
            if (staticData == 0) {
                //初始化正式成功
                callBack.callBack();
            }
        } else {
            // Any later call invokes the callback at once without checking the SDK again.
            callBack.callBack();
        }
    }

    public String getAppKey(Context context) {
        // Returns an empty string when the manager or its store is null, rather than throwing.
        if (SecurityGuardManager.getInstance(context) == null || SecurityGuardManager.getInstance(context).getStaticDataStoreComp() == null) {
            return "";
        } else {
            if (AppConfig.isDebuggable()) System.out.println("current appkey： :" + AppConfig.getEnv());
            // The env value from AppConfig is the index, so each environment reads its own stored
            // key.
            return SecurityGuardManager.getInstance(context).getStaticDataStoreComp().getAppKeyByIndex(AppConfig.getEnv());
        }
    }

    public String getOnlineAppKey(Context context) {
        // Does the same lookup as getAppKey but without the null guard.
        return SecurityGuardManager.getInstance(context).getStaticDataStoreComp().getAppKeyByIndex(AppConfig.getEnv());
    }

    /**
     * This and the remaining getters return the extra-data entry stored under the given key name.
     */
    public String getAccessKeyId(Context context) {
        return SecurityGuardManager.getInstance(context).getStaticDataStoreComp().getExtraData("accessOssKey");
    }

    public String getAccessKeySecret(Context context) {
        return SecurityGuardManager.getInstance(context).getStaticDataStoreComp().getExtraData("accessOssKeySecret");

    }

    public String getVoiceId(Context context) {
        return SecurityGuardManager.getInstance(context).getStaticDataStoreComp().getExtraData("voiceId");

    }

    public String getVoiceKey(Context context) {
        return SecurityGuardManager.getInstance(context).getStaticDataStoreComp().getExtraData("voiceKey");

    }

    public String getttsKey(Context context) {
        return SecurityGuardManager.getInstance(context).getStaticDataStoreComp().getExtraData("ttskey");

    }

    public String getttsId(Context context) {
        return SecurityGuardManager.getInstance(context).getStaticDataStoreComp().getExtraData("ttsId");
    }

    public String getttsSecret(Context context) {
        return SecurityGuardManager.getInstance(context).getStaticDataStoreComp().getExtraData("ttsSecret");
    }


}
