/*
 * Stand-in for the Alibaba NLS speech SDK client. There is no microphone or speech server here:
 * speech is what the host feeds with speak(text) before stop(); stop() then reports it as the
 * recognition result (status 0), or status 4 ("nothing heard") when nothing was fed. A TTS request
 * answers begin and end with no audio bytes.
 */
package com.alibaba.idst.nls;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.idst.nls.internal.protocol.NlsRequest;

public class NlsClient {
    public static final int TTS_BEGIN = 6;
    public static final int TTS_OVER = 8;
    private static final int NOTHING_HEARD = 4;
    private static volatile String pendingSpeech;

    private final NlsListener listener;
    private final StageListener stageListener;
    private final NlsRequest request;
    private boolean recording;
    private int maxRecordTime;
    private int maxStallTime;
    private int minRecordTime;
    private boolean recordAutoStop;
    private int minVoiceValueInterval;

    private NlsClient(NlsListener listener, StageListener stageListener, NlsRequest request) {
        this.listener = listener;
        this.stageListener = stageListener;
        this.request = request;
    }

    public static void openLog(boolean open) {
    }

    public static void configure(Context context) {
    }

    public static NlsClient newInstance(Context context, NlsListener listener, StageListener stageListener, NlsRequest request) {
        return new NlsClient(listener, stageListener, request);
    }

    /** What the user says into the (absent) microphone during the next recording. */
    public static void speak(String text) {
        pendingSpeech = text;
    }

    public void setMaxRecordTime(int ms) {
        maxRecordTime = ms;
    }

    public void setMaxStallTime(int ms) {
        maxStallTime = ms;
    }

    public void setMinRecordTime(int ms) {
        minRecordTime = ms;
    }

    public void setRecordAutoStop(boolean autoStop) {
        recordAutoStop = autoStop;
    }

    public void setMinVoiceValueInterval(int ms) {
        minVoiceValueInterval = ms;
    }

    public boolean start() {
        if (recording) {
            return false;
        }
        recording = true;
        if (stageListener != null) {
            stageListener.onStartRecognizing(this);
            stageListener.onStartRecording(this);
        }
        return true;
    }

    public boolean stop() {
        if (!recording) {
            return false;
        }
        recording = false;
        String text = pendingSpeech;
        pendingSpeech = null;
        if (stageListener != null) {
            stageListener.onStopRecording(this);
            stageListener.onStopRecognizing(this);
        }
        if (listener != null) {
            NlsListener.RecognizedResult result = new NlsListener.RecognizedResult();
            if (text == null || text.isEmpty()) {
                listener.onRecognizingResult(NOTHING_HEARD, result);
            } else {
                JSONObject out = new JSONObject();
                out.put("finish", 1);
                out.put("result", text);
                out.put("status", 0);
                result.asr_out = out.toJSONString();
                listener.onRecognizingResult(0, result);
            }
        }
        return true;
    }

    public boolean PostTtsRequest(String text) {
        if (listener == null || text == null) {
            return false;
        }
        listener.onTtsResult(TTS_BEGIN, new byte[0]);
        listener.onTtsResult(TTS_OVER, new byte[0]);
        return true;
    }
}
