/*
 * Resolves a named service's base URLs as a three-item list in daily, prepare, online order.
 * getHost reads a JSON table from OrangeHelper under a locale-based key, with a built-in table
 * chosen by locale as the default. It uses that built-in table instead when the remote text fails
 * to parse or parses to null. SINGAPORE repeats the locale test that picks the built-in table.
 */
package com.milavan.base.network;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.one.common.app.DomainHelper;
import com.milavan.one.common.app.OrangeHelper;
import com.milavan.one.common.config.AppConfig;

import java.util.ArrayList;
import java.util.List;

public class WHost {
    @Deprecated
    public static final String BASE = "BASE";
    public static final String BASE_V2 = "BASE_V2";

    public static final String OPERATE = "OPERATE";
    public static final String LMS = "LMS";

    /**
     * Built-in table for every locale except Singapore; it has five services, including CMC, which
     * the Singapore table lacks.
     */
    private static String DEFAULT_ZH_CN_HOST = "{\n" +
            "    \"BASE\":\n" +
            "    {\n" +
            "        \"daily\": \"https://auth-wms.sg.example\",\n" +
            "            \"prepare\": \"https://auth-wms-stg.sg.example\",\n" +
            "            \"online\": \"https://auth-wms.sg.example\"\n" +
            "    },\n" +
            "    \"BASE_V2\":\n" +
            "    {\n" +
            "        \"daily\":\"http://auth.daily.example\",\n" +
            "        \"prepare\":\"https://pre-auth.wms.example\",\n" +
            "        \"online\":\"https://auth.wms.example\"\n" +
            "    },\n" +
            "    \"LMS\":\n" +
            "    {\n" +
            "        \"daily\":\"http://lms.daily.example\",\n" +
            "        \"prepare\":\"https://pre-lms.example\",\n" +
            "        \"online\":\"https://lms.example\"\n" +
            "    },\n" +
            "    \"OPERATE\":\n" +
            "    {\n" +
            "        \"daily\":\"http://operate.daily.example:7001\",\n" +
            "        \"prepare\":\"https://pre-operate.wms.example\",\n" +
            "        \"online\":\"https://operate.wms.example\"\n" +
            "    },\n" +
            "    \"CMC\":\n" +
            "    {\n" +
            "        \"daily\":\"http://cmc.daily.example\",\n" +
            "        \"prepare\":\"https://pre-cmc.example\",\n" +
            "        \"online\":\"https://cmc.example\"\n" +
            "    }\n" +
            "}";

    /**
     * Built-in table for the Singapore locale, with four services and no CMC entry.
     */
    private static String DEFAULT_ZH_SG_HOST = "{\n" +
            "        \"BASE\": {\n" +
            "            \"daily\": \"https://auth-wms.sg.example\",\n" +
            "            \"prepare\": \"https://auth-wms-stg.sg.example\",\n" +
            "            \"online\": \"https://auth-wms.sg.example\"\n" +
            "        },\n" +
            "        \"BASE_V2\": {\n" +
            "            \"daily\": \"https://wmp.daily.example\",\n" +
            "            \"prepare\": \"https://wms-stg.sg.example\",\n" +
            "            \"online\": \"https://wms.sg.example\"\n" +
            "        },\n" +
            "        \"LMS\": {\n" +
            "            \"daily\": \"http://lms.daily.example\",\n" +
            "            \"prepare\": \"https://pre-lms.sg.example\",\n" +
            "            \"online\": \"https://lms.sg.example\"\n" +
            "        },\n" +
            "        \"OPERATE\": {\n" +
            "            \"daily\": \"http://operate.daily.example:7001\",\n" +
            "            \"prepare\": \"https://operate-stg.sg.example\",\n" +
            "            \"online\": \"https://operate-wms.sg.example\"\n" +
            "        }\n" +
            "    }";

    public static List<String> getHost(String host) {
        // The current domain is passed as the first argument of getConfig.
        String env = DomainHelper.getInstance().getDomain();
        // The key is the locale string joined to whost_v2 with an underscore, so a locale string
        // of xx gives xx_whost_v2.
        String key = String.format("%s_%s", AppConfig.getCurrentLocaleString(), "whost_v2");
        String defValue = null;
        if (AppConfig.SINGAPORE.equals(AppConfig.getCurrentLocale())) {
            defValue = DEFAULT_ZH_SG_HOST;
        } else {
            defValue = DEFAULT_ZH_CN_HOST;
        }

        // defValue is passed to getConfig as its default, and is parsed again below for both
        // fallbacks.
        String hostStr = OrangeHelper.getConfig(env, key, defValue);

        JSONObject jMap;

        //配置解析异常时使用默认值
        try {
            // A null result from parsing is caught by the null check below.
            jMap = JSON.parseObject(hostStr);
        } catch (Exception ex) {
            jMap = JSON.parseObject(defValue);
        }

        // A remote table without the key takes the default table's entry. A key that neither table
        // has (CMC under the Singapore locale) gives null here, and the getString calls below throw a
        // NullPointerException.
        if (jMap == null || !jMap.containsKey(host)) {
            jMap = JSON.parseObject(defValue);
        }
        // From here on, jMap is the service's object, and its fields are read by the fixed names
        // daily, prepare and online.
        jMap = jMap.getJSONObject(host);
        // The order is fixed: index 0 is daily, 1 is prepare, 2 is online; a missing field leaves
        // null at its index.
        List<String> alist = new ArrayList<>();
        alist.add(jMap.getString("daily"));
        alist.add(jMap.getString("prepare"));
        alist.add(jMap.getString("online"));
        return alist;
    }

    /**
     * Same test that getHost uses to choose DEFAULT_ZH_SG_HOST.
     */
    public static boolean SINGAPORE() {
        return AppConfig.SINGAPORE.equals(AppConfig.getCurrentLocale());
    }
}
