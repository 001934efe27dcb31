/*
 * Stand-in for the Orange remote config service: a group's configs are fetched from the backend
 * stand-in (GET <mwms.backend>/orange/<group>, a JSON map) and kept; forceCheckUpdate fetches the
 * known groups again and tells the listeners of those that changed. Without the backend, or before
 * init, every lookup gives the caller's default.
 */
package com.taobao.orange;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrangeConfig {
    private static final OrangeConfig INSTANCE = new OrangeConfig();

    private final Map<String, Map<String, String>> groups = new HashMap<>();
    private final Map<String, List<OrangeConfigListenerV1>> listeners = new HashMap<>();
    private Context context;
    private OConfig config;

    public static OrangeConfig getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        init(context, new OConfig.Builder().build());
    }

    public synchronized void init(Context context, OConfig config) {
        this.context = context;
        this.config = config;
        groups.clear();
    }

    public String getConfig(String group, String key, String defaultValue) {
        Map<String, String> configs = getConfigs(group);
        String value = configs == null ? null : configs.get(key);
        return value == null ? defaultValue : value;
    }

    public synchronized Map<String, String> getConfigs(String group) {
        if (context == null) {
            return null;
        }
        Map<String, String> configs = groups.get(group);
        if (configs == null) {
            configs = fetch(group);
            if (configs != null) {
                groups.put(group, configs);
            }
        }
        return configs;
    }

    public synchronized void registerListener(String[] groupNames, OrangeConfigListenerV1 listener) {
        for (String group : groupNames) {
            List<OrangeConfigListenerV1> list = listeners.get(group);
            if (list == null) {
                list = new ArrayList<>();
                listeners.put(group, list);
            }
            list.add(listener);
        }
    }

    public void forceCheckUpdate() {
        List<String> changed = new ArrayList<>();
        List<OrangeConfigListenerV1> toTell = new ArrayList<>();
        synchronized (this) {
            if (context == null) {
                return;
            }
            List<String> names = new ArrayList<>(groups.keySet());
            for (String name : listeners.keySet()) {
                if (!names.contains(name)) {
                    names.add(name);
                }
            }
            for (String name : names) {
                Map<String, String> fresh = fetch(name);
                if (fresh != null && !fresh.equals(groups.get(name))) {
                    groups.put(name, fresh);
                    changed.add(name);
                }
            }
        }
        for (String name : changed) {
            List<OrangeConfigListenerV1> list;
            synchronized (this) {
                list = listeners.get(name) == null ? new ArrayList<>() : new ArrayList<>(listeners.get(name));
            }
            for (OrangeConfigListenerV1 l : list) {
                l.onConfigUpdate(name, false);
            }
        }
    }

    private static Map<String, String> fetch(String group) {
        String base = System.getProperty("mwms.backend");
        if (base == null) {
            return null;
        }
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(base + "/orange/" + URLEncoder.encode(group, "UTF-8")).openConnection();
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            if (conn.getResponseCode() != 200) {
                return null;
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                byte[] buf = new byte[4096];
                int n;
                while ((n = in.read(buf)) > 0) {
                    body.write(buf, 0, n);
                }
            }
            JSONObject json = JSON.parseObject(new String(body.toByteArray(), StandardCharsets.UTF_8));
            Map<String, String> configs = new HashMap<>();
            for (String key : json.keySet()) {
                configs.put(key, json.getString(key));
            }
            return configs;
        } catch (Exception e) {
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
