/*
 * Keeps process-wide static configuration and session state: the selected environment, app key,
 * session and warehouse ids, account, build channel, version name and the device MAC address. init
 * must run before saveCurrentEnv or getEnv, because it creates the DataKeeper store they use; it
 * also loads the version name and reads the channel from manifest meta-data. Setters store session
 * values that generateAdditionalHeaderMap later copies into request headers. The environment index
 * is cached in a static field that isPrepare, isDaily, isOnline and getCurrentEnvDes read, so they
 * reflect whatever getEnv or saveCurrentEnv last assigned. testRfid resolves a single service
 * through getExplicitIntent and forwards key events to it.
 */
package com.milavan.utillibrary.config;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.text.TextUtils;

import com.milavan.utillibrary.ContextUtil;
import com.milavan.utillibrary.secret.SecurityHelper;
import com.litesuits.common.data.DataKeeper;
import com.litesuits.common.utils.PackageUtil;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Description app相关配置项
 */

public class AppConfig {
    public static final String APPKEY_DAILY = "YOUR_DAILY_APP_KEY";
    public static final String APPKEY_PREPARE = "YOUR_APP_KEY";
    public static final String APPKEY_ONLINE = "YOUR_APP_KEY";

    public static final String debugUcKey = "BZJ5YmlYDBOH/1bIRUkKHrBizjXTsAYgR/EHFF0CwjOOYGo2MKbxVQJ8b53tfw2YuXbn8/0Igkkio+6cp/4gGA==";

    public static final String ucKey = "BZJ5YmlYDBOH/1bIRUkKHrBizjXTsAYgR/EHFF0CwjOOYGo2MKbxVQJ8b53tfw2YuXbn8/0Igkkio+6cp/4gGA==";


    /**
     * Key under which saveCurrentEnv stores the environment index in the DataKeeper and getEnv
     * reads it back.
     */
    public static final String KEY_ENV = "app-env";
    public static String currentPage = "";
    public static final String policyUrl = "https://page.logistics.example/cn/rf_policy/index.html";

    public static final Locale CHINA = Locale.CHINA;//表示 "zh_CN" 中国语言环境
    /**
     * Public, so code reading the field directly sees null until getTimeMap has created the map.
     */
    public static Map<String, Long> timeMap;
    /**
     * These indices equal the EnvEnum codes; ONLINE_INDEX is also the fallback when no environment
     * has been stored.
     */
    public static final int PREPARE_INDEX = 1;
    public static final int DAILY_INDEX = 2;
    public static final int ONLINE_INDEX = 0;
    /**
     * 会话的Cookie 获取的stock id
     */
    private static String whId = "";

    private static String account = "";
    /**
     * Starts true, so getEnv reloads the stored environment on every call unless
     * setDebuggable(false) has been called.
     */
    private static boolean isDebug = true;
    /**
     * Cached environment index; it is 0, which is ONLINE_INDEX, until getEnv or saveCurrentEnv
     * assigns it.
     */
    private static int environment;
    private static String ttid = "";
    private static String sessionId = "";
    private static Locale currentLocale = CHINA;
    private static String country;
    /**
     * Set only by init, so getVersionName returns null before init runs.
     */
    private static String versionName;
    private static String whName = "";

    /**
     * Empty until the first getAppKey call fetches and caches the key.
     */
    private static String appKey = "";

    /**
     * Created by init; saveCurrentEnv, and getEnv in debug mode, dereference it and throw
     * NullPointerException if init has not run.
     */
    private static DataKeeper dataKeeper;

    /**
     * The only instance state in the class, independent of all the static fields.
     */
    private String address;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public AppConfig() {
    }

    public static String getCountry() {
        return country;
    }

    public static void setCountry(String country) {
        AppConfig.country = country;
    }

    /**
     * The isEmpty check also catches meta-data that exists but is an empty string, which read
     * returns as is; a missing key already yields "701287" from read.
     */
    public static void init() {
        dataKeeper = new DataKeeper(ContextUtil.getInstance().getApplicationContext(), "cloud-app");
        versionName = PackageUtil.getAppVersionName(ContextUtil.getInstance().getApplicationContext());
        channel = read(ContextUtil.getInstance().getApplicationContext(), "MWMS_BUID_CHANNELS", "701287");
        if (TextUtils.isEmpty(channel)) {
            channel = "701287";
        }
    }

    /**
     * Any meta-data type is turned into text with String.valueOf, so an integer value 5 comes back
     * as "5". A missing key gives defaultValue, and any Throwable, such as the
     * NullPointerException when the app has no meta-data bundle, is printed and also gives
     * defaultValue.
     */
    public static String read(Context context, String key, String defaultValue) {
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            Object value = appInfo.metaData.get(key);
            if (value == null) {
                return defaultValue;
            }
            return String.valueOf(value);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    public static boolean isDebuggable() {
        return isDebug;
    }

    public static void setDebuggable(boolean debuggable) {
        AppConfig.isDebug = debuggable;
    }

    /**
     * Set only by init; null before it runs.
     */
    private static String channel;

    /**
     * Updates the cache and persists the value so getEnv can restore it after a restart.
     */
    public static void saveCurrentEnv(int environment) {
        AppConfig.environment = environment;
        dataKeeper.putInt(KEY_ENV, environment);
    }

    /**
     * In debug mode the stored index replaces the cache on every call, e.g. a saved 2 makes getEnv
     * return 2 and isDaily then true; with no saved value it falls back to 0. Outside debug mode
     * the cached value is returned untouched.
     */
    public static int getEnv() {
        if (isDebuggable()) {
            environment = dataKeeper.getInt(KEY_ENV, ONLINE_INDEX);
        }
        return environment;
    }

    public static String getTtid() {
        return ttid;
    }

    /**
     * These read only the cached field and never storage, so until getEnv or saveCurrentEnv runs
     * they report online.
     */
    public static boolean isPrepare() {
        return (environment == PREPARE_INDEX);
    }

    public static boolean isDaily() {
        return (environment == DAILY_INDEX);
    }

    public static boolean isOnline() {
        return (environment == ONLINE_INDEX);
    }

    /**
     * The helper is asked again on every call while it returns null or empty; once a non-empty key
     * is cached, it is returned without another lookup.
     */
    public static String getAppKey() {
        if (TextUtils.isEmpty(appKey)) {
            appKey = SecurityHelper.instance().getAppKey(ContextUtil.getInstance().getApplicationContext());
        } else {
            return appKey;
        }
        return appKey;
    }

    /**
     * Uses the cached index; any value other than 0, 1 or 2 keeps the fallback label.
     */
    public static String getCurrentEnvDes() {
        String str = "未知";
        switch (environment) {
            case ONLINE_INDEX:
                str = "线上";
                break;
            case PREPARE_INDEX:
                str = "预发";
                break;
            case DAILY_INDEX:
                str = "日常";
                break;
        }
        return str;
    }

    public static String getAccount() {
        return account;
    }

    public static String getWhId() {
        return whId;
    }

    public static void setWhId(String whId) {
        AppConfig.whId = whId;
    }

    public static void setWhName(String whName) {
        AppConfig.whName = whName;
    }

    public static String getWhName() {
        return whName;
    }

    public static void setAccount(String account) {
        AppConfig.account = account;
    }

    public static String getSessionId() {
        return sessionId;
    }

    public static void setSessionId(String sessionId) {
        AppConfig.sessionId = sessionId;
    }

    /**
     * Builds a new map on each call. sessionId is sent even when empty, and getAppKey may trigger
     * the lazy key lookup. The cookie header is added only when a warehouse id is set, e.g. whId
     * "12" gives "abc=12".
     */
    public static Map<String, String> generateAdditionalHeaderMap() {
        Map<String, String> additionalHeaderMap = new HashMap<>();
        additionalHeaderMap.put("sessionId", getSessionId());
        additionalHeaderMap.put("appKey", getAppKey());
        additionalHeaderMap.put("client", "android");
        additionalHeaderMap.put("connection", "keep-alive");
        if (!TextUtils.isEmpty(getWhId())) {
            additionalHeaderMap.put("cookie", "abc=" + getWhId());
        }
        return additionalHeaderMap;
    }

    /**
     * Returns a component only when exactly one installed service handles the action; no match,
     * several matches or a null result list all give null.
     */
    public static ComponentName getExplicitIntent(final Context context,
                                                  final String action) {
        final Intent intent = new Intent(action);
        final List<ResolveInfo> info = context.getPackageManager()
                .queryIntentServices(intent, 0);
        if (info != null && info.size() == 1) {
            final ServiceInfo serviceInfo = info.get(0).serviceInfo;
            final String packageName = serviceInfo.packageName;
            final String className = serviceInfo.name;
            return new ComponentName(packageName,
                    className);
        }
        return null;
    }

    public static void testRfid(Context context, boolean keyboard, int keyCode, int keyAction, int scanCode) {
        // Only scan codes 261 and 262 are forwarded; every other key event is ignored.
        if (scanCode == 262 || scanCode == 261) {
            try {
                ComponentName mComponentName = getExplicitIntent(context, "com.milavan.supoin.rfid.action.input");
                Intent intent = new Intent("com.milavan.supoin.rfid.action.input");
                intent.putExtra("wos.extra.rfid.input.key-code", keyCode);
                intent.putExtra("wos.extra.rfid.input.key-action", keyAction);
                intent.putExtra("wos.extra.rfid.input.scan-code", scanCode);
                // The input type extra is 0 for keyboard input and 1 otherwise.
                intent.putExtra("wos.extra.rfid.input.type", keyboard ? 0 : 1);

                // The intent is sent only when a single service was resolved; otherwise nothing is
                // started. Exceptions from lookup or startService are printed and swallowed.
                if (mComponentName != null) {
                    intent.setComponent(mComponentName);
                    context.startService(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();

            }
        }
    }

    public static String getVersionName() {
        return versionName;
    }

    public static String getChannel() {
        return channel;
    }

    private static String mac;

    /**
     * A non-empty result is cached, while null or empty means the next call tries again. Each line
     * of the file overwrites mac, so the last line wins, trimmed. Only an IOException leads to the
     * interface scan in getNewMac.
     */
    public static String getMac() {
        if (TextUtils.isEmpty(mac)) {
            try {
                BufferedReader reader = new BufferedReader(new FileReader("/sys/class/net/wlan0/address"));
                String line;
                while ((line = reader.readLine()) != null) {
                    mac = line.trim();
                }
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
                mac = getNewMac();
            }
        }
        return mac;
    }


    /**
     * Scans the network interfaces for one named wlan0, ignoring case, and formats its hardware
     * address as uppercase hex pairs joined by colons, e.g. bytes 0x0A and 0x1B give "0A:1B". It
     * returns null when no such interface exists, when it has no hardware address, or when the
     * scan throws.
     */
    private static String getNewMac() {
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                if (!nif.getName().equalsIgnoreCase("wlan0")) continue;

                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null) {
                    return null;
                }

                StringBuilder res1 = new StringBuilder();
                for (byte b : macBytes) {
                    res1.append(String.format("%02X:",b));
                }

                // Drops the trailing colon; the length check lets a zero-length address give an
                // empty string.
                if (res1.length() > 0) {
                    res1.deleteCharAt(res1.length() - 1);
                }
                return res1.toString();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Creates the map on first use and returns that same map on later calls.
     */
    public static Map<String, Long> getTimeMap() {
        if (timeMap == null) {
            timeMap = new HashMap<String, Long>();
        }
        return timeMap;
    }

    /**
     * False until setHasDataPermission changes it.
     */
    private static boolean hasDataPermission= false;
    public static boolean isHasDataPermission() {
        return hasDataPermission;
    }

    public static void setHasDataPermission(boolean hasDataPermission) {
        AppConfig.hasDataPermission = hasDataPermission;
    }
}
