package com.milavan.phoenix;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/** Route maps as JSON: {"path": {"handleName": "...", "pageUrl": "..."}, ...}. */
public class TargetMapParser {

    public Map<String, Target> fromJson(String json) throws JSONException {
        Map<String, Target> map = new HashMap<>();
        JSONObject root = new JSONObject(json);
        Iterator<String> keys = root.keys();
        while (keys.hasNext()) {
            String path = keys.next();
            JSONObject item = root.getJSONObject(path);
            String handle = item.optString("handleName", null);
            if (handle == null) continue;
            map.put(path, new TargetBuilder().setHandleName(handle)
                    .setPageUrl(item.optString("pageUrl", handle)).create());
        }
        return map;
    }

    public String toJson(Map<String, Target> map) {
        JSONObject root = new JSONObject();
        try {
            for (Map.Entry<String, Target> e : new java.util.TreeMap<>(map).entrySet()) {
                JSONObject item = new JSONObject();
                item.put("handleName", e.getValue().getHandleName());
                item.put("pageUrl", e.getValue().getPageUrl());
                root.put(e.getKey(), item);
            }
        } catch (JSONException ignored) {
        }
        return root.toString();
    }
}
