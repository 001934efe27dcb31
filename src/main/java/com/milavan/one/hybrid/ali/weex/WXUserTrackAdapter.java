package com.milavan.one.hybrid.ali.weex;

import android.content.Context;

import com.taobao.weex.adapter.IWXUserTrackAdapter;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Sends the Weex engine's track events to UT as custom hits.
 */
public class WXUserTrackAdapter implements IWXUserTrackAdapter {
    @Override
    public void commit(Context context, String eventId, String type, Map<String, Serializable> params) {
        UTHitBuilders.UTCustomHitBuilder builder = new UTHitBuilders.UTCustomHitBuilder(eventId);
        Map<String, String> properties = new HashMap<>();
        properties.put("type", type);
        if (params != null) {
            for (Map.Entry<String, Serializable> e : params.entrySet()) {
                properties.put(e.getKey(), String.valueOf(e.getValue()));
            }
        }
        builder.setProperties(properties);
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }
}
