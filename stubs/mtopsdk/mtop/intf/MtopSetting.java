/* Stand-in for the mtop SDK's settings: kept, and the domains are recorded (every domain is served by the backend stand-in). */
package mtopsdk.mtop.intf;

import java.util.HashMap;
import java.util.Map;

public class MtopSetting {
    static final Map<String, String> PARAMS = new HashMap<>();
    static String appVersion;

    public static void setAppKeyIndex(int onlineIndex, int dailyIndex) {
        PARAMS.put("appKeyIndex", onlineIndex + "," + dailyIndex);
    }

    public static void setAppVersion(String version) {
        appVersion = version;
    }

    public static void setEnableProperty(String instanceId, String key, boolean enable) {
        PARAMS.put(instanceId + "." + key, String.valueOf(enable));
    }

    public static void setParam(String instanceId, String type, String key, String value) {
        PARAMS.put(type + "." + key, value);
    }

    public static void setMtopDomain(String instanceId, String online, String pre, String daily) {
        PARAMS.put("domain", online + "," + pre + "," + daily);
    }
}
