// Stand-in for the app's backend, start area: the update check (mtop.client.mudp.update) answers
// from the releases published to it, per app group; the menu service (mtop.milavan.cboss.pms.getmenu)
// answers the menus of a business domain that the user holds the permission of.
package com.milavan.backend.api;

import com.alibaba.fastjson.JSONObject;
import com.milavan.backend.BackendServer;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class StartApi {

    private static final Map<String, JSONObject> RELEASES = new ConcurrentHashMap<>();
    /** the menus of every business domain */
    public static final List<JSONObject> MENUS = new CopyOnWriteArrayList<>();
    /** user id -> the permission ids granted to that user */
    public static final Map<String, Set<String>> GRANTS = new ConcurrentHashMap<>();

    public static void register(BackendServer server) {
        RELEASES.clear();
        MENUS.clear();
        GRANTS.clear();
        // domain ONEAPP: menus of the warehouse app, one special entry (by its URL)
        menu("ONEAPP", "11", "作业首页", "entrance", "perm_home", 1);
        menu("ONEAPP", "12", "上架", "warehouse/output/set-goods", "perm_setgoods", 2);
        menu("ONEAPP", "13", "湿度检测", "warehouse/wet/main", "perm_wet", 3);
        menu("ONEAPP", "14", "关于", "warehouse/me/about", "perm_home", 4);
        menu("ONEAPP", "ID_SPECIAL_ITEM", "我的", "oneapp://com.milavan.mwms/me/about", "perm_home", 5);
        menu("ONEAPP", "15", "盘点", "warehouse/inventory", "perm_inventory", 6);
        grant("1001", "perm_home", "perm_setgoods", "perm_wet");
        server.mtop("mtop.milavan.cboss.pms.getmenu", call -> {
            String userId = call.require("userId");
            String domain = call.require("bizDomain");
            Set<String> granted = GRANTS.getOrDefault(userId, new HashSet<>());
            List<JSONObject> menus = new ArrayList<>();
            for (JSONObject m : MENUS) {
                if (domain.equals(m.getString("bizDomain")) && granted.contains(m.getString("permissionId"))) {
                    menus.add(m);
                }
            }
            menus.sort(Comparator.comparingInt(m -> m.getIntValue("sequence")));
            JSONObject data = new JSONObject();
            data.put("data", menus);
            return data;
        });
        server.mtop("mtop.client.mudp.update", call -> {
            String group = call.require("group");
            String version = call.require("version");
            JSONObject latest = RELEASES.get(group);
            JSONObject data = new JSONObject();
            boolean newer = latest != null && compare(latest.getString("version"), version) > 0;
            data.put("hasAvailableUpdate", newer);
            if (newer) {
                data.put("main", latest);
            }
            return data;
        });
    }

    /** Publishes a release of a group: {version, packageUrl, info, size}. */
    public static void publish(String group, String version, String packageUrl, String info) {
        JSONObject r = new JSONObject();
        r.put("version", version);
        r.put("packageUrl", packageUrl);
        r.put("info", info);
        RELEASES.put(group, r);
    }

    public static void menu(String domain, String id, String text, String menuCode, String permissionId, int sequence) {
        JSONObject m = new JSONObject();
        m.put("bizDomain", domain);
        m.put("id", id);
        m.put("text", text);
        m.put("menuCode", menuCode);
        m.put("permissionId", permissionId);
        m.put("sequence", String.valueOf(sequence));
        m.put("terminalType", "MOBILE");
        m.put("online", "true");
        MENUS.add(m);
    }

    public static void grant(String userId, String... permissionIds) {
        GRANTS.computeIfAbsent(userId, u -> ConcurrentHashMap.newKeySet()).addAll(java.util.Arrays.asList(permissionIds));
    }

    static int compare(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parse(x[i]) : 0;
            int q = i < y.length ? parse(y[i]) : 0;
            if (p != q) {
                return p < q ? -1 : 1;
            }
        }
        return 0;
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
