// Stand-in for WindVane's global configuration (android.taobao.windvane.config.GlobalConfig).
package android.taobao.windvane.config;

import android.content.Context;

public class GlobalConfig {
    public static String zType;
    public static EnvEnum env = EnvEnum.ONLINE;
    public static Context context;
    public static WVAppParams params;
}
