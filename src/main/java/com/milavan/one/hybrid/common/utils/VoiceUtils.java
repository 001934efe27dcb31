package com.milavan.one.hybrid.common.utils;

import android.media.AudioManager;
import android.media.ToneGenerator;
import android.util.Log;

import com.milavan.one.hybrid.common.tts.TTsUtil;

/**
 * Short feedback sounds for scan results: a distinct tone for success, warning, error and
 * interception.
 */
public class VoiceUtils {
    private static final String TAG = "VoiceUtils";
    private static ToneGenerator toneGenerator;

    /**
     * Speaks the text through the app's TTS engine.
     */
    public static void tts(String text) {
        TTsUtil.getInstance().tts(text);
    }

    public static void success() {
        play(ToneGenerator.TONE_PROP_ACK, 150);
    }

    public static void warn() {
        play(ToneGenerator.TONE_PROP_PROMPT, 300);
    }

    public static void error() {
        play(ToneGenerator.TONE_SUP_ERROR, 500);
    }

    public static void intercept() {
        play(ToneGenerator.TONE_CDMA_ALERT_CALL_GUARD, 500);
    }

    private static synchronized void play(int tone, int durationMs) {
        try {
            if (toneGenerator == null) {
                toneGenerator = new ToneGenerator(AudioManager.STREAM_SYSTEM, ToneGenerator.MAX_VOLUME);
            }
            toneGenerator.startTone(tone, durationMs);
        } catch (RuntimeException e) {
            // no audio device: the cue is skipped
            Log.w(TAG, "tone not played", e);
        }
    }
}
