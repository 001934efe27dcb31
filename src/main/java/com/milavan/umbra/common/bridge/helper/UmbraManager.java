package com.milavan.umbra.common.bridge.helper;

import com.milavan.umbra.common.bridge.listener.IUmbraListener;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Keeps listeners by a key, so tasks can reach a listener that is still registered.
 */
public class UmbraManager {

    private static final AtomicLong SEQ = new AtomicLong();
    private static final Map<String, IUmbraListener> LISTENERS = new ConcurrentHashMap<>();

    public static String register(IUmbraListener listener) {
        String key = listener.getClass().getName() + "#" + SEQ.incrementAndGet();
        LISTENERS.put(key, listener);
        return key;
    }

    public static void unRegister(String key) {
        if (key != null) {
            LISTENERS.remove(key);
        }
    }

    public static IUmbraListener get(String key) {
        return key == null ? null : LISTENERS.get(key);
    }
}
