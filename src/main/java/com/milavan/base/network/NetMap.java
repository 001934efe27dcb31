/*
 * Holds one timeline list per URL in a static map. saveCost replaces any earlier list for that
 * URL, and getCostLine returns the stored list itself, or null when the URL has none.
 */
package com.milavan.base.network;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NetMap {
    private static volatile Map<String, List<String>> map = new HashMap<>();
    private static NetMap instance = new NetMap();

    public static NetMap getInstance() {
        return instance;
    }

    public void saveCost(String url, List<String> list) {
        if (null == map) {
            map = new HashMap<>();
        }
        map.put(url, list);
    }

    public List<String> getCostLine(String url) {
        if (null == map) {
            return null;
        }
        return map.get(url);
    }
}
