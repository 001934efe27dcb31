package com.milavan.common.util;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The keys H5 pages listen to, one registration per (action, key code).
 */
public class KeyBoardManager {
    private static final KeyBoardManager INSTANCE = new KeyBoardManager();
    private static final Map<String, KeyboardListen> KEY_LISTEN_MAP = new LinkedHashMap<>();

    public static KeyBoardManager getInstance() {
        return INSTANCE;
    }

    public static void registerKeyListen(KeyboardListen listen) {
        KEY_LISTEN_MAP.put(listen.getKey(), listen);
    }

    public static void unRegisterKeyListen(KeyboardListen listen) {
        KEY_LISTEN_MAP.remove(listen.getKey());
    }

    public static Map<String, KeyboardListen> getKeyListenMap() {
        return KEY_LISTEN_MAP;
    }

    public void clearRegister() {
        KEY_LISTEN_MAP.clear();
    }
}
