/*
 * Holds one process-wide HashMap from string keys to string lists, reached through the shared
 * instance. saveCost replaces any list already stored under the same key, and getCostLine returns
 * null for an unknown key.
 */
package com.milavan.netlibrary.network;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NetMap {
    private static NetMap instance = new NetMap();
    private static volatile Map< String, List<String>> map = new HashMap<>();

    public static NetMap getInstance(){
        return instance;
    }

    public void saveCost(String key, List<String> value) {
        if (map == null) {
            map = new HashMap<>();
        }
        map.put(key, value);
    }

    public List<String> getCostLine(String key) {
        if (map == null) {
            return null;
        }
        return map.get(key);
    }
}
