// Stand-in for the WindVane H5 container SDK entry (android.taobao.windvane.WindVaneSDK): keeps the
// environment and the app parameters the container runs with.
package android.taobao.windvane;

import android.content.Context;
import android.taobao.windvane.config.EnvEnum;
import android.taobao.windvane.config.GlobalConfig;
import android.taobao.windvane.config.WVAppParams;

public class WindVaneSDK {
    public static void setEnvMode(EnvEnum env) {
        GlobalConfig.env = env;
    }

    public static void init(Context context, WVAppParams params) {
        GlobalConfig.context = context.getApplicationContext();
        GlobalConfig.params = params;
    }

    public static boolean isInitialized() {
        return GlobalConfig.context != null;
    }
}
