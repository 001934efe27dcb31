// Stand-in for the Alibaba NUI offline speech engine (com.alibaba.idst.nui.NativeNui). It has no
// voice model: a started text is answered like the engine does (start event, 16 kHz 16-bit PCM in
// chunks, end event) with silence as long as the text would take to speak (about 0.2 s a character).
package com.alibaba.idst.nui;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class NativeNui {
    public static final int SUCCESS = 0;
    public static final int ERROR_TICKET = 140001;
    public static final int ERROR_NOT_INITIALIZED = 140002;

    private final Constants.ModeType mode;
    private final Map<String, String> params = new HashMap<>();
    private volatile INativeTtsCallback callback;

    public NativeNui(Constants.ModeType mode) {
        this.mode = mode;
    }

    public synchronized int tts_initialize(INativeTtsCallback callback, String ticket, Constants.LogLevel level, boolean saveLog) {
        JSONObject t;
        try {
            t = JSON.parseObject(ticket);
        } catch (RuntimeException e) {
            t = null;
        }
        if (t == null || t.getString("app_key") == null || t.getString("workspace") == null) {
            return ERROR_TICKET;
        }
        this.callback = callback;
        return SUCCESS;
    }

    public synchronized int setparamTts(String key, String value) {
        params.put(key, value);
        return SUCCESS;
    }

    public int startTts(final String priority, final String taskId, final String text) {
        final INativeTtsCallback cb = callback;
        if (cb == null) {
            return ERROR_NOT_INITIALIZED;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                cb.onTtsEventCallback(INativeTtsCallback.TtsEvent.TTS_EVENT_START, taskId, 0);
                int rate = 16000;
                try {
                    rate = Integer.parseInt(params.containsKey("sample_rate") ? params.get("sample_rate") : "16000");
                } catch (NumberFormatException ignored) {
                    // keeps the default rate
                }
                int bytes = text.length() * rate * 2 / 5;
                byte[] chunk = new byte[Math.min(bytes, 3200)];
                for (int sent = 0; sent < bytes; sent += chunk.length) {
                    cb.onTtsDataCallback("", 0, chunk);
                }
                cb.onTtsEventCallback(INativeTtsCallback.TtsEvent.TTS_EVENT_END, taskId, 0);
            }
        }, "NativeNui-tts").start();
        return SUCCESS;
    }

    public synchronized int tts_release() {
        callback = null;
        return SUCCESS;
    }
}
