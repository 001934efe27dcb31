/*
 * Keeps a lazily created singleton and exposes readers for values held in the security SDK's
 * static data store. initialize creates the singleton and starts the SDK on the first call only,
 * and instance() returns null until then. Every getter looks up the SDK manager for the given
 * context again on each call.
 */
package com.milavan.one.common.app;

import android.content.Context;

import com.milavan.one.common.config.AppConfig;
import com.taobao.wireless.security.sdk.SecurityGuardManager;

public class SecurityHelper {
    private static final String TAG = "SecurityHelper";

    private static SecurityHelper instance = null;

    private SecurityHelper() {

    }

    public static SecurityHelper instance() {
        return instance;
    }

    /**
     * Synchronized so that concurrent first calls create one instance and initialize the SDK once;
     * later calls return without doing anything.
     */
    public static synchronized void initialize(Context context) {
        if (instance == null) {
            instance = new SecurityHelper();
            SecurityGuardManager.getInitializer().initialize(context);
        }
    }

    /**
     * Looks up the key by AppConfig's current environment index and returns an empty string when
     * the manager or its data store is unavailable.
     */
    public String getAppKey(Context context) {
        if (SecurityGuardManager.getInstance(context) != null
                && SecurityGuardManager.getInstance(context).getStaticDataStoreComp() != null) {
            return SecurityGuardManager.getInstance(context).getStaticDataStoreComp().getAppKeyByIndex(AppConfig.getCurrentEnvIndex());
        }
        return "";
    }

    /**
     * Always reads index 0, the same value as AppConfig.ONLINE_INDEX, whatever the current
     * environment.
     */
    public String getOnlineAppKey(Context context) {
        return SecurityGuardManager.getInstance(context).getStaticDataStoreComp().getAppKeyByIndex(0);
    }

    /**
     * Each of these getters reads one extra-data value by a fixed key name.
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
}
