/*
 * Holds process-wide app settings in static fields: environment index, debug flag, channel,
 * version, tracking id, locale and a few persisted flags. init must run first, because it creates
 * the DataKeeper store that the setters and most getters use, and those calls throw a
 * NullPointerException on the null store before then. init reads resources and manifest metadata,
 * settles the environment, and then loads the locale. Environment and locale can be changed and
 * saved at runtime, but a saved choice is applied on the next init only in debuggable builds. The
 * class also forwards RFID key events and reads the device's wlan0 MAC address.
 */
package com.milavan.one.common.config;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Log;

import com.milavan.cnloginsdk.CNLoginManager;
import com.milavan.one.common.R;
import com.milavan.one.common.app.ApplicationMetaHelper;
import com.milavan.one.common.rfid.Rfid;
import com.milavan.one.hybrid.common.utils.DataKeepEx;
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
import java.util.StringTokenizer;

public class AppConfig {
    /**
     * Storage keys in the app_config_common_liter DataKeeper for the saved environment index and
     * locale parts.
     */
    public static final String KEY_ENV = "app-env";
    public static final String KEY_LOCALE_LANGUAGE = "app-locale-language";
    public static final String KEY_LOCALE_COUNTRY = "app-locale-country";
    public static final Locale SINGAPORE = new Locale("zh", "SG");
    public static final Locale CHINA = Locale.CHINA;

    /*检测棒调用时参数*/
    public static final String RFID_ACTION = "com.milavan.supoin.rfid.action.input";
    /**
     * Extra names put on the intent sent to the RFID input service in testRfid.
     */
    public static final String RFID_EXTRA_INPUT_KEYCODE = "wos.extra.rfid.input.key-code";
    public static final String RFID_EXTRA_INPUT_KEYACTION = "wos.extra.rfid.input.key-action";
    public static final String RFID_EXTRA_INPUT_SCANCODE = "wos.extra.rfid.input.scan-code";
    public static final String RFID_EXTRA_INPUT_TYPE = "wos.extra.rfid.input.type";

    /* maskAppKey */
    public static final String APPKEY_ONLINE = "ONLINE_APP_KEY";
    public static final String APPKEY_PREPARE = "ONLINE_APP_KEY";
    public static final String APPKEY_DAILY = "DAILY_APP_KEY";

    /* env */
    public static final int ONLINE_INDEX = 0;
    /**
     * Environment indexes shared with OrangeHelper and SecurityHelper; OrangeHelper treats any
     * other value as online, and getCurrentEnvDes labels it unknown.
     */
    public static final int PREPARE_INDEX = 1;
    public static final int DAILY_INDEX = 2;

    //tts config
    public static final String TTS_APPKEY = "TTS_APP_KEY";

    private static final String TAG = "AppConfig";
    /**
     * Captured by init and used by the synchronized testRfid overload instead of its context
     * argument.
     */
    private static Context ctx;
    private static int currentEnvIndex;
    private static DataKeeper dataKeeper;
    private static boolean debuggable;
    private static String mtlGroup;
    private static String channel;
    private static String ttid;
    private static String mac;
    private static String versionName;

    public static final String ZHCN_701287 = "701287";

    private static Map<String, String> grepMap;

    /**
     * Defaults to zh_CN until init loads the locale from metadata or storage.
     */
    private static Locale currentLocale = Locale.CHINA;

    public static final String policyUrl = "https://page.courier.example/cn/rf_policy/index.html";
    public static final String en_policyUrl = "https://page.courier.example/cn/rf_policy/en_index.html";

    /**
     * True whenever the locale is not exactly zh_CN; for example, SINGAPORE (zh_SG) counts as
     * international.
     */
    public static boolean isInternationalization() {
        return !locationEquals(Locale.CHINA);
    }

    public static Locale getCurrentLocale() {
        return currentLocale;
    }

    /**
     * Missing parts fall back to zh and CN: a null locale gives "zh-CN", Locale("en", "") gives
     * "en-CN", and zh_SG gives "zh-SG".
     */
    public static String getCurrentLocaleString(){
        if (currentLocale == null){
            return "zh-CN";
        }
        String strlaguage = TextUtils.isEmpty(currentLocale.getLanguage()) ? "zh" : currentLocale.getLanguage();

        String strCountry = TextUtils.isEmpty(currentLocale.getCountry()) ? "CN" : currentLocale.getCountry();
        return String.format("%s-%s" , strlaguage,strCountry);
    }



    /**
     * The order matters: debuggable must be read before the isDebuggable() check, and dataKeeper
     * must exist before readLocaleFormMeta uses it.
     */
    public static void init(Context context) {
        Resources res = context.getResources();
        ctx = context;
        versionName = PackageUtil.getAppVersionName(context);
        channel = ApplicationMetaHelper.read(context, "MWMS_BUID_CHANNELS", ZHCN_701287);
        // An empty metadata value also falls back to the default channel.
        channel = TextUtils.isEmpty(channel) ? ZHCN_701287 : channel;
        ttid = channel + "@oneapp_android_" + versionName;

        debuggable = res.getBoolean(R.bool.debuggable);
        mtlGroup = res.getString(R.string.mtl_group);
        currentEnvIndex = res.getInteger(R.integer.currentEnvIndex);

        dataKeeper = new DataKeepEx(context, "app_config_common_liter");
        // In debuggable builds a saved index overrides the resource default, and with no saved
        // index the resource value stays.
        if (isDebuggable()){
            currentEnvIndex = dataKeeper.getInt(KEY_ENV, currentEnvIndex);
        }else{
            // Release builds are always forced to online, whatever the resource or a saved index
            // says.
            currentEnvIndex = ONLINE_INDEX;
        }
        if (debuggable) {
            Log.i(TAG, "ttid='" + ttid + "', channel='" + channel + "', currentEnvIndex=" + currentEnvIndex + ", mtlGroup='" + mtlGroup + "', versionName='" + versionName + "'");
        }

        readLocaleFormMeta(context);
    }

    private static boolean locationEquals(Locale otherLoc){
        return currentLocale.equals(otherLoc);
    }

    public static String currentPage = "";

    public static Map<String,Long> timeMap;
    public static boolean ignoreTime = false;

    /**
     * Created on first call; later calls return the same map.
     */
    public static Map<String,Long> getTimeMap(){
        if (timeMap == null)
        {
            timeMap = new HashMap<String, Long>();
        }
        return timeMap;
    }

    public static String getDeviceId(){

        return CNLoginManager.getUtdid();
    }

    private static void readLocaleFormMeta(Context context){
        String loc = ApplicationMetaHelper.read(context, "MWMS_BUILD_LOCALE", "zh-CN");
        loc = TextUtils.isEmpty(loc) ? "zh-CN" : loc;
        // Splits on '-': "en-US" gives en and US, "en" gives en and CN, and extra tokens are
        // ignored.
        StringTokenizer st = new StringTokenizer(loc, "-");
        String language = st.hasMoreTokens() ? st.nextToken() : "zh";
        String country = st.hasMoreTokens() ? st.nextToken() : "CN";
        currentLocale = new Locale(language, country);

        // The saved locale overrides the meta value only in debuggable builds. Stored values that
        // are missing leave the meta value in place.
        if (isDebuggable()){
            String savedLanguage = dataKeeper.get(KEY_LOCALE_LANGUAGE, "");
            String savedCountry = dataKeeper.get(KEY_LOCALE_COUNTRY, "");
            if (!TextUtils.isEmpty(savedLanguage) && !TextUtils.isEmpty(savedCountry)){
                currentLocale = new Locale(savedLanguage, savedCountry);
                language = savedLanguage;
                country = savedCountry;
            }
        }

        // The chosen locale is written back on every init, so in release builds the metadata value
        // replaces anything changeCountry or changeLocate saved.
        dataKeeper.put(KEY_LOCALE_LANGUAGE, language);
        dataKeeper.put(KEY_LOCALE_COUNTRY, country);
    }

    public static String getTtid() {
        return ttid;
    }

    public static String getChannel() {
        return channel;
    }

    public static int getCurrentEnvIndex() {
        return currentEnvIndex;
    }

    /**
     * Returns a display label for the index, with an unknown label for any value outside the three
     * constants.
     */
    public static String getCurrentEnvDes() {
        switch (currentEnvIndex) {
            case ONLINE_INDEX:
                return "线上";
            case PREPARE_INDEX:
                return "预发";
            case DAILY_INDEX:
                return "日常";
            default:
                return "未知";
        }
    }

    public static boolean isOnlineEnv(){
        return currentEnvIndex == ONLINE_INDEX;
    }

    public static boolean isThisPDA(){
        return false;
    }

    public static boolean isDebuggable() {
        return debuggable;
    }

    public static String getMtlGroup() {
        return mtlGroup;
    }

    public static String getVersionName() {
        return versionName;
    }

    public static String getDeviceID() {
        return CNLoginManager.getDeviceId();
    }

    public static String getUtdid() {
        return CNLoginManager.getUtdid();
    }

    public static Long getCnAccountId() {
        return CNLoginManager.getCnAccountId();
    }

    /**
     * Updates memory and storage at once; after a restart the saved index is used only in
     * debuggable builds.
     */
    public static void changeEnvAndSave(int index) {
        currentEnvIndex = index;
        dataKeeper.putInt(KEY_ENV, currentEnvIndex);
    }

    /**
     * Only persists the locale, leaving currentLocale unchanged until the next init reads it back.
     */
    public static void changeCountry(Locale locale){
        dataKeeper.put(KEY_LOCALE_LANGUAGE, locale.getLanguage());
        dataKeeper.put(KEY_LOCALE_COUNTRY, locale.getCountry());
    }

    /**
     * Changes the in-memory locale right away and persists it for the next init.
     */
    public static void changeLocate(Locale locale) {
        currentLocale = locale;
        dataKeeper.put(KEY_LOCALE_LANGUAGE, currentLocale.getLanguage());
        dataKeeper.put(KEY_LOCALE_COUNTRY, currentLocale.getCountry());
    }

    /**
     * 返回唯一匹配该 action 的服务组件，否则返回 null
     */
    public static ComponentName getExplicitIntent(Context context, String action) {
        // Flags 0 means no extra resolution filters.
        List<ResolveInfo> resolveInfos = context.getPackageManager().queryIntentServices(
                new Intent(action), 0);
        if (resolveInfos == null || resolveInfos.size() != 1) {
            return null;
        }
        ResolveInfo serviceInfo = resolveInfos.get(0);
        String packageName = serviceInfo.serviceInfo.packageName;
        String className = serviceInfo.serviceInfo.name;
        return new ComponentName(packageName, className);
    }

    /**
     * Acts only on scan codes 262 and 261; a key-down goes to Rfid.onKeyDown with the stored
     * context, a key-up to Rfid.onKeyUp, and exceptions are printed, not thrown.
     */
    public static synchronized void testRfid(Context context, boolean isDown, int keyCode, int keyAction, int scanCode, String msg) {
        if (scanCode == 262 || scanCode == 261) {
            try {
                if (isDown) {
                    Rfid.onKeyDown(scanCode, ctx);
                } else {
                    Rfid.onKeyUp(scanCode);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * For the same two scan codes, sends the key data as intent extras to the single service that
     * handles RFID_ACTION.
     */
    public static void testRfid(Context context,boolean isDown, int keyCode, int keyAction, int scanCode) {
        if (scanCode == 262 || scanCode == 261) {
            try {
                ComponentName rfidService = getExplicitIntent(context, RFID_ACTION);
                Intent intent = new Intent(RFID_ACTION);
                intent.putExtra(RFID_EXTRA_INPUT_KEYCODE, keyCode);
                intent.putExtra(RFID_EXTRA_INPUT_KEYACTION, keyAction);
                intent.putExtra(RFID_EXTRA_INPUT_SCANCODE, scanCode);
                // Type 0 marks a key-down and 1 a key-up.
                intent.putExtra(RFID_EXTRA_INPUT_TYPE, isDown ? 0 : 1);
                // When no service or more than one service matches, the intent is built but not
                // sent.
                if (rfidService != null) {
                    intent.setComponent(rfidService);
                    context.startService(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Caches the first non-empty result; a null or empty result means the lookup runs again on the
     * next call.
     */
    public static String getMac() {
        if (TextUtils.isEmpty(mac)) {
            BufferedReader bufferedReader = null;
            try {
                bufferedReader = new BufferedReader(new FileReader("/sys/class/net/wlan0/address"));
                String mac_line = "";
                // Keeps the last line read, trimmed; an empty file leaves mac unchanged.
                while ((mac_line = bufferedReader.readLine()) != null) {
                    mac = mac_line.trim();
                }
                bufferedReader.close();
            } catch (IOException e) {
                e.printStackTrace();
                // Falls back to the network-interface lookup only when reading the file throws.
                mac = getNewMac();
            }
        }
        return mac;
    }

    /**
     * Returns null when no interface is named wlan0 (case-insensitive), when it has no hardware
     * address, or when enumeration throws.
     */
    private static String getNewMac() {
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                if (!nif.getName().equalsIgnoreCase("wlan0")) {
                    continue;
                }

                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null) {
                    return null;
                }

                StringBuilder address = new StringBuilder();
                for (byte b : macBytes) {
                    // Each byte becomes two uppercase hex digits plus a colon; for example, bytes
                    // 0x0A and 0x1B give "0A:1B:".
                    address.append(String.format("%02X:", b));
                }

                if (address.length() > 0) {
                    // Removes the trailing colon, turning "0A:1B:" into "0A:1B".
                    address.deleteCharAt(address.length() - 1);
                }
                return address.toString();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    public static void savetbEagleeyex(boolean b) {
        dataKeeper.put("eagleeyex", b);
    }

    /**
     * Persisted flag that reads false until savetbEagleeyex stores a value.
     */
    public static boolean getEagleeyex() {
        return dataKeeper.get("eagleeyex", false);
    }

    public static void saveScmProject(String scmProject){
        dataKeeper.put("scm_project", scmProject);
    }

    public static String getScmProject(){
        return dataKeeper.get("scm_project", "");
    }

    /**
     * Compares only the language of the current configuration's locale, so any zh locale returns
     * true, whatever its country.
     */
    public static boolean isZh(Context context) {
        String language = context.getResources().getConfiguration().locale.getLanguage();
        if (language.equals(new Locale("zh", "", "").getLanguage())) {
            return true;
        }
        return false;
    }

    /**
     * With no map set, it returns a new empty map on each call, so entries added to that result
     * are not kept.
     */
    public static Map<String, String> getGrepMap() {
        return grepMap == null ? new HashMap<String, String>() : grepMap;
    }

    public static void setGrepMap(Map<String, String> grepMap) {
        AppConfig.grepMap = grepMap;
    }

    /**
     * Empties the stored map in place, so anyone holding a reference to it sees it cleared.
     */
    public static void clearGrepMap() {
        if (grepMap != null) {
            grepMap.clear();
        }
    }

    public static String getEagleeyexDesc() {
        return "?tb_eagleeyex_t=1";
    }
}
