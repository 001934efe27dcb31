/*
 * Keeps one process-wide table from host strings to Router instances. Registering a host that
 * already has a router throws, and lookup returns null for hosts never registered.
 */
package com.taobao.pandora.lego;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 路由注册表
 * 类似DNS, host与路由表的映射
 */
public class Dns {
    /**
     * Static and shared by every caller. Entries are only added, never removed.
     */
    private static Map<String, Router> map = new HashMap<>();

    public static void register(String host, Router router) {
        if (map.get(host) != null) {
            throw new RuntimeException("host: " + host + ", has already register!");
        }
        map.put(host, router);
    }

    public static void register(List<String> hosts, Router router) {
        if (hosts == null || hosts.size() == 0) {
            return;
        }
        for (String host : hosts) {
            register(host, router);
        }
    }

    /**
     * 存在已注册的，不执行任何操作，
     * 不存在未注册的，进行注册
     */
    public static Router registerOrLookup(String host, Router router) {
        // If the host is already taken, the passed router is ignored and the existing one is
        // returned, so the result can differ from the argument.
        if (lookup(host) == null) {
            register(host, router);
        }
        return lookup(host);
    }

    public static Router lookup(String host) {
        return map.get(host);
    }
}
