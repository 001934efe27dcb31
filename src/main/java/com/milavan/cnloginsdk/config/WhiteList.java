/*
 * Maps a language code to the fixed list of API names allowed for it, built once in the static
 * initializer and queried through isInternation; only the keys "ru" and "en" exist, and both hold
 * the same five names.
 */
package com.milavan.cnloginsdk.config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WhiteList {

    private static Map<String, List<String>> whiteListMap = new HashMap<String, List<String>>();

    static {
        List<String> ruList = new ArrayList<String>();
        ruList.add("mtop.milavan.cboss.cnaccount.convert.havana");
        ruList.add("mtop.milavan.cboss.cnaccount.session.refresh");
        ruList.add("mtop.milavan.cboss.cnaccount.session.invalid");
        ruList.add("mtop.milavan.cboss.cnaccount.userinfo.query");
        ruList.add("mtop.milavan.cboss.cnaccount.fullinfo.query");

        whiteListMap.put("ru", ruList);

        List<String> enList = new ArrayList<String>();
        enList.add("mtop.milavan.cboss.cnaccount.convert.havana");
        enList.add("mtop.milavan.cboss.cnaccount.session.refresh");
        enList.add("mtop.milavan.cboss.cnaccount.session.invalid");
        enList.add("mtop.milavan.cboss.cnaccount.userinfo.query");
        enList.add("mtop.milavan.cboss.cnaccount.fullinfo.query");

        whiteListMap.put("en", enList);
    }

    /**
     * Returns true only when the language has a list and apiName equals one of its entries; an
     * unknown or null language finds no list, so ("fr", any name) gives false.
     */
    public static boolean isInternation(String language,String apiName){
        List<String> whiteList = whiteListMap.get(language);
        if (whiteList == null) {
            return false;
        }
        if (whiteList.indexOf(apiName) != -1) {
            return true;
        } else {
            return false;
        }
    }

}
