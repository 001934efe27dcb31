/*
 * Maps a domain language, "ru" or "en", to three gateway hosts in online, pre-release, daily
 * order, the same hosts CNAppProider's getters return; any other key, including null, returns
 * null.
 */
package com.milavan.cnloginsdk.config;

import java.util.HashMap;
import java.util.Map;

/**
 *
 * CNDomains
 */
public class CNDomains {

    private static Map<String, String[]> domains;

    static {
        domains = new HashMap<>();
        domains.put("ru", new String[]{"acs-ru.milavan.com","acs-ru.wapa.milavan.com","acs.waptest.taobao.com"});
        domains.put("en", new String[]{"singapore-acs.m.taobao.com","singapore-acs.wapa.taobao.com","acs.waptest.taobao.com"});
    }

    public static String[] getDomains(String domainLanguage) {
        return domains.get(domainLanguage);
    }
}
