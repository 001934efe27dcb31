/*
 * Wraps the OrangeConfig remote configuration client in static methods tied to the current
 * AppConfig environment. init fills the builder from AppConfig's environment index: environment,
 * app key and version. For any locale other than zh_CN it also turns on full index updates and
 * sets probe hosts, then stores the singleton client. The read, listener and force-update methods
 * check the stored client first. Before init they return the caller's default or null, or do
 * nothing.
 */
package com.milavan.one.common.app;

import android.app.Application;

import com.milavan.one.common.config.AppConfig;
import com.taobao.orange.OConfig;
import com.taobao.orange.OConstant;
import com.taobao.orange.OrangeConfig;
import com.taobao.orange.OrangeConfigListenerV1;
import com.taobao.orange.util.OLog;

import java.util.Map;

public class OrangeHelper {

    /**
     * Null until init runs; every accessor below checks it.
     */
    private static OrangeConfig orangeConfig;

    public static void init(Application application) {
        // AppConfig.init should have run first, because an uninitialised environment index reads
        // as 0 (online) and the version name as null.
        OConfig.Builder builder = new OConfig.Builder()
                .setEnv(getOrangeEnv())
                .setAppKey(getAppKey())
                .setAppVersion(AppConfig.getVersionName());
        // True for every locale except exactly zh_CN, so zh_SG also takes this branch.
        if (AppConfig.isInternationalization()) {
            builder.setIndexUpdateMode(OConstant.UPDMODE.O_ALL.ordinal())
                    .setProbeHosts(probeHosts());
        }
        //关闭tlog日志
        OLog.setUseTlog(false);

        orangeConfig = OrangeConfig.getInstance();
        orangeConfig.init(application, builder.build());
    }

    public static void forceUpdate() {
        if (orangeConfig != null) {
            orangeConfig.forceCheckUpdate();
        }
    }

    public static String getConfig(String group, String key, String default_value) {
        if (orangeConfig != null) {
            return orangeConfig.getConfig(group, key, default_value);
        }
        // Without a client, the caller's default passes through unchanged.
        return default_value;
    }

    public static Map<String, String> getConfigs(String group) {
        if (orangeConfig != null) {
            return orangeConfig.getConfigs(group);
        }
        // Callers must handle null, both before init and whenever the client returns none.
        return null;
    }

    public static void registerListener(String[] groups, OrangeConfigListenerV1 listener) {
        if (orangeConfig != null) {
            orangeConfig.registerListener(groups, listener);
        }
    }

    /**
     * Picks one probe host per environment; any index outside the three known ones falls back to
     * the online host.
     */
    private static String[] probeHosts() {
        switch (AppConfig.getCurrentEnvIndex()) {
            case AppConfig.ONLINE_INDEX:
                return new String[]{"acs.m.courier.example"};
            case AppConfig.PREPARE_INDEX:
                return new String[]{"acs.wapa.taobao.com"};
            case AppConfig.DAILY_INDEX:
                return new String[]{"acs.waptest.taobao.com"};

        }
        return new String[]{"acs.m.courier.example"};
    }

    /**
     * The daily index maps to the client's TEST environment; every branch reassigns env, so
     * unknown indexes end up online.
     */
    public static int getOrangeEnv() {
        int env = OConstant.ENV.ONLINE.ordinal();
        switch (AppConfig.getCurrentEnvIndex()) {
            case AppConfig.ONLINE_INDEX:
                env = OConstant.ENV.ONLINE.ordinal();
                break;
            case AppConfig.PREPARE_INDEX:
                env = OConstant.ENV.PREPARE.ordinal();
                break;
            case AppConfig.DAILY_INDEX:
                env = OConstant.ENV.TEST.ordinal();
                break;
            default:
                env = OConstant.ENV.ONLINE.ordinal();
                break;
        }
        return env;
    }

    /**
     * Any unknown environment index falls back to the online app key.
     */
    public static String getAppKey() {
         switch (AppConfig.getCurrentEnvIndex()) {
             case AppConfig.ONLINE_INDEX:
                 return AppConfig.APPKEY_ONLINE;
             case AppConfig.PREPARE_INDEX:
                 return AppConfig.APPKEY_PREPARE;
             case AppConfig.DAILY_INDEX:
                 return AppConfig.APPKEY_DAILY;
             default:
                 return AppConfig.APPKEY_ONLINE;
        }
    }
}
