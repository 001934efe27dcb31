package com.milavan.wireless.cdss.monitor.sync;

import android.content.Context;
import android.content.SharedPreferences;

import com.milavan.wireless.cdss.CDSSContext;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Acks whose send failed, kept in preferences until a resend succeeds.
 */
public class MonitorDataManager {

    private static final String SHARED_PRE_NAME = "dorado.monitor.ack";

    private static volatile MonitorDataManager instance;

    public static MonitorDataManager getInstance() {
        if (instance == null) {
            synchronized (MonitorDataManager.class) {
                if (instance == null) {
                    instance = new MonitorDataManager();
                }
            }
        }
        return instance;
    }

    private MonitorDataManager() {
    }

    private SharedPreferences prefs() {
        if (CDSSContext.appContext == null) {
            return null;
        }
        return CDSSContext.appContext.getSharedPreferences(SHARED_PRE_NAME, Context.MODE_PRIVATE);
    }

    public Map<String, String> getAllFailAck() {
        Map<String, String> acks = new HashMap<String, String>();
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
                acks.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        return acks;
    }

    public void saveFailAct(String ackJson) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putString("ack_" + UUID.randomUUID().toString().replace("-", ""), ackJson).commit();
        }
    }

    public void moveFailAct(String key) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().remove(key).commit();
        }
    }
}
