/*
 * Stand-in for the Alibaba NUI speech SDK engine. There is no speech synthesiser here: a TTS task
 * reports start, one chunk of silence (16 kHz 16-bit PCM, 20 ms per character) and end, so the
 * player path runs; the spoken texts are kept for the host to read back (spokenTexts()).
 */
package com.alibaba.idst.nui;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NativeNui {
    private static final List<String> SPOKEN = Collections.synchronizedList(new ArrayList<String>());
    private final Constants.ModeType mode;
    private final Map<String, String> params = new HashMap<>();
    private INativeTtsCallback callback;

    public NativeNui(Constants.ModeType mode) {
        this.mode = mode;
    }

    /** Texts synthesised so far in this process, oldest first. */
    public static List<String> spokenTexts() {
        return new ArrayList<>(SPOKEN);
    }

    public synchronized int tts_initialize(INativeTtsCallback callback, String ticket, Constants.LogLevel level, boolean saveLog) {
        if (mode != Constants.ModeType.MODE_TTS || callback == null) {
            return -1;
        }
        this.callback = callback;
        return 0;
    }

    public synchronized int setparamTts(String key, String value) {
        params.put(key, value);
        return 0;
    }

    public synchronized int startTts(String priority, String taskId, String text) {
        if (callback == null) {
            return -1;
        }
        SPOKEN.add(text);
        callback.onTtsEventCallback(INativeTtsCallback.TtsEvent.TTS_EVENT_START, taskId, 0);
        int samples = 16000 / 50 * text.length();
        callback.onTtsDataCallback("", 0, new byte[samples * 2]);
        callback.onTtsEventCallback(INativeTtsCallback.TtsEvent.TTS_EVENT_END, taskId, 0);
        return 0;
    }

    public synchronized int tts_release() {
        callback = null;
        return 0;
    }
}
