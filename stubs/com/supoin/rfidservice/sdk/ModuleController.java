/*
 * Stand-in for the Supoin handheld RFID service SDK (a device). The module is present once a test
 * or the start calls setModulePresent(true); the connect result is posted to the main thread.
 * Tags fed through feedTag are collected into tagList while an inventory runs.
 */
package com.supoin.rfidservice.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ModuleController {
    private static boolean present;
    private static ModuleController current;

    public final List<HashMap<String, String>> tagList = new ArrayList<>();
    private final DataListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean connected;
    private boolean inventory;

    public static void setModulePresent(boolean isPresent) {
        present = isPresent;
    }

    public static ModuleController getCurrent() {
        return current;
    }

    public static ModuleController getInstance(Context context, DataListener listener) {
        current = new ModuleController(listener);
        return current;
    }

    private ModuleController(final DataListener listener) {
        this.listener = listener;
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onServiceStarted();
                if (present) {
                    connected = true;
                    listener.onConnect(true);
                } else {
                    listener.onError();
                }
            }
        });
    }

    public void moduleGetParameters(int type) {
        listener.onGetParameters(type, 0);
    }

    public void moduleInventoryTag() {
        inventory = connected;
    }

    public void moduleStopInventoryTag() {
        inventory = false;
    }

    /** A tag in the field: counted into tagList while an inventory runs. */
    public synchronized void feedTag(String epcTid, String pc, float rssi) {
        if (!inventory) {
            return;
        }
        for (HashMap<String, String> tag : tagList) {
            if (epcTid.equals(tag.get("epcTid"))) {
                tag.put("count", String.valueOf(Integer.parseInt(tag.get("count")) + 1));
                listener.onInventoryTag(null, null, null, null, (byte) 1, rssi, 0f);
                return;
            }
        }
        HashMap<String, String> tag = new HashMap<>();
        tag.put("epcTid", epcTid);
        tag.put("count", "1");
        tag.put("pc", pc);
        tag.put("rssi", String.valueOf(rssi));
        tagList.add(tag);
        listener.onInventoryNewTag(null, null, null, null, (byte) 1, rssi, 0f);
    }

    public void close() {
        inventory = false;
        if (connected) {
            connected = false;
            listener.onDisConnect(true);
        }
    }

    public static class DataListener {
        public void onServiceStarted() {
        }

        public void onGetParameters(int type, int value) {
        }

        public void onSetParameters(int type, boolean success) {
        }

        public void onError() {
        }

        public void onConnect(boolean connected) {
        }

        public void onDisConnect(boolean disconnected) {
        }

        public void onInventoryTag(byte[] epc, byte[] tid, byte[] pc, byte[] user, byte ant, float rssi, float freq) {
        }

        public void onInventoryNewTag(byte[] epc, byte[] tid, byte[] pc, byte[] user, byte ant, float rssi, float freq) {
        }

        public void onSetBeep() {
        }
    }
}
