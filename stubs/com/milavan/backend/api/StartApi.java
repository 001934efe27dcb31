// Stand-in for the app's backend, start area: the update check (mtop.client.mudp.update) answers
// from the releases published to it, per app group.
package com.milavan.backend.api;

import com.alibaba.fastjson.JSONObject;
import com.milavan.backend.BackendServer;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class StartApi {

    private static final Map<String, JSONObject> RELEASES = new ConcurrentHashMap<>();

    public static void register(BackendServer server) {
        RELEASES.clear();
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
