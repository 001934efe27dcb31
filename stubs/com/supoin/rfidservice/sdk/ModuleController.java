// Stand-in for the Supoin RFID service SDK (a device): it reads the tags that a test or the start
// feeds it with feedTag, and reports through the DataListener as the service does.
package com.supoin.rfidservice.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ModuleController {

    /** The service's callbacks; every method is a no-op until overridden. */
    public static class DataListener {
        public void onServiceStarted() {
        }

        public void onGetParameters(int param, int value) {
        }

        public void onSetParameters(int param, boolean ok) {
        }

        public void onError() {
        }

        public void onConnect(boolean connected) {
        }

        public void onDisConnect(boolean disconnected) {
        }

        public void onInventoryTag(byte[] epc, byte[] tid, byte[] pc, byte[] user, byte ant, float rssi, float phase) {
        }

        public void onInventoryNewTag(byte[] epc, byte[] tid, byte[] pc, byte[] user, byte ant, float rssi, float phase) {
        }

        public void onSetBeep() {
        }
    }

    private static ModuleController instance;
    private static final List<String> FED = new ArrayList<>();
    private static final Map<Integer, Integer> PARAMS = new HashMap<>();

    /** Tags seen by one inventory; keys epcTid, count, pc, rssi. */
    public List<HashMap<String, String>> tagList = new ArrayList<>();

    private final DataListener listener;
    private boolean connected;

    private ModuleController(DataListener listener) {
        this.listener = listener == null ? new DataListener() : listener;
    }

    public static synchronized ModuleController getInstance(Context context, DataListener listener) {
        if (instance == null || instance.listener != listener) {
            instance = new ModuleController(listener);
            instance.listener.onServiceStarted();
            instance.connected = true;
            instance.listener.onConnect(true);
        }
        return instance;
    }

    /** Feeds an EPC (hex) that the next inventory will read. */
    public static synchronized void feedTag(String epcHex) {
        FED.add(epcHex);
    }

    public static synchronized void setParameter(int param, int value) {
        PARAMS.put(param, value);
    }

    public void moduleGetParameters(int param) {
        Integer v;
        synchronized (ModuleController.class) {
            v = PARAMS.get(param);
        }
        listener.onGetParameters(param, v == null ? 0 : v);
    }

    public void moduleInventoryTag() {
        if (!connected) {
            listener.onError();
            return;
        }
        List<String> read;
        synchronized (ModuleController.class) {
            read = new ArrayList<>(FED);
            FED.clear();
        }
        Map<String, HashMap<String, String>> seen = new LinkedHashMap<>();
        for (HashMap<String, String> m : tagList) {
            seen.put(m.get("epcTid"), m);
        }
        for (String epc : read) {
            byte[] bytes = hex(epc);
            HashMap<String, String> m = seen.get(epc);
            if (m == null) {
                m = new HashMap<>();
                m.put("epcTid", epc);
                m.put("count", "1");
                m.put("pc", "3000");
                m.put("rssi", "-60");
                seen.put(epc, m);
                tagList.add(m);
                listener.onInventoryNewTag(bytes, new byte[0], new byte[]{0x30, 0x00}, new byte[0], (byte) 1, -60f, 0f);
            } else {
                m.put("count", String.valueOf(Integer.parseInt(m.get("count")) + 1));
            }
            listener.onInventoryTag(bytes, new byte[0], new byte[]{0x30, 0x00}, new byte[0], (byte) 1, -60f, 0f);
        }
    }

    public void moduleStopInventoryTag() {
    }

    public void close() {
        if (connected) {
            connected = false;
            listener.onDisConnect(true);
        }
    }

    private static byte[] hex(String s) {
        int n = s.length() / 2;
        byte[] out = new byte[n];
        for (int i = 0; i < n; i++) {
            out[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        }
        return out;
    }
}
