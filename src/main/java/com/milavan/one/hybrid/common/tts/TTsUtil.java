/*
 * Wraps the NativeNui engine in TTS mode as a lazily created singleton that speaks text. init
 * copies the model assets and initializes the engine with a ticket built from the model path.
 * Engine callbacks drive AudioPlayer: start and resume events play, pause pauses, and synthesized
 * chunks are fed to the player. tts initializes on demand and then starts synthesis, while destory
 * stops playback, releases the engine and clears the flag so the next tts call initializes again.
 */
package com.milavan.one.hybrid.common.tts;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONException;
import com.alibaba.idst.nui.CommonUtils;
import com.alibaba.idst.nui.Constants;
import com.alibaba.idst.nui.INativeTtsCallback;
import com.alibaba.idst.nui.NativeNui;
import com.milavan.one.hybrid.cache.util.ContextUtil;
import com.milavan.one.hybrid.common.tts.token.AudioPlayer;
import com.milavan.one.hybrid.common.tts.token.AudioPlayerCallback;

/**
 * tts工具类
 */
public class TTsUtil {

    private static final String TAG = "TTsUtil";
    /**
     * Created on the first getInstance call; the synchronized method guards only this creation.
     */
    private static TTsUtil tTsUtil;
    /**
     * Set only by init after a successful Initialize, and cleared by destory.
     */
    private boolean initialized = false;
    /**
     * The engine and the player are created with the instance and reused across every
     * re-initialization.
     */
    private NativeNui nui_tts_instance = new NativeNui(Constants.ModeType.MODE_TTS);
    private String asset_path;
    private AudioPlayer mAudioTrack = new AudioPlayer(new AudioPlayerCallback() {
        @Override
        public void playStart() {
            Log.i(TAG, "start play");
        }

        @Override
        public void playOver() {
            Log.i(TAG, "play over");
        }
    });

    public synchronized static TTsUtil getInstance() {
        if (tTsUtil == null) {
            tTsUtil = new TTsUtil();
        }
        return tTsUtil;
    }


    public void init(Context context) {
        // Kept so that tts can reuse the model path if it has to initialize later.
        asset_path = CommonUtils.getModelPath(context);
        boolean ret = CommonUtils.copyAssetsData(context);
        if (ret) {
            Log.i(TAG, "copy assets data done");
            // tts_initialize returns 0 on success, and Initialize passes that code through.
            if (Initialize(asset_path) == 0) {
                initialized = true;
            } else {
                Log.e(TAG, "init failed");
            }
        } else {
            Log.i(TAG, "copy assets failed");
        }
    }

    public boolean isInitialized() {
        return initialized;
    }

    private int Initialize(String path) {
        int ret = -1;
        INativeTtsCallback callBack = new INativeTtsCallback() {
            @Override
            public void onTtsEventCallback(INativeTtsCallback.TtsEvent event, String task_id, int ret) {
                Log.i(TAG, "tts event:" + event + " task id " + task_id + " ret " + ret);
                // Playback starts only on the start event; the audio itself arrives earlier or
                // meanwhile through onTtsDataCallback.
                if (event == INativeTtsCallback.TtsEvent.TTS_EVENT_START) {
                    mAudioTrack.play();
                    Log.i(TAG, "start play");
                } else if (event == INativeTtsCallback.TtsEvent.TTS_EVENT_END) {
                    Log.i(TAG, "play end");
                } else if (event == INativeTtsCallback.TtsEvent.TTS_EVENT_PAUSE) {
                    mAudioTrack.pause();
                    Log.i(TAG, "play pause");
                } else if (event == INativeTtsCallback.TtsEvent.TTS_EVENT_RESUME) {
                    mAudioTrack.play();
                } else if (event == INativeTtsCallback.TtsEvent.TTS_EVENT_ERROR) {

                }
            }

            @Override
            public void onTtsDataCallback(String info, int info_len, byte[] data) {
                // Each chunk is appended to the player, and empty chunks are skipped.
                if (info.length() > 0) {
                    Log.i(TAG, "info: " + info);
                }
                if (data.length > 0) {
                    mAudioTrack.setAudioData(data);
                    Log.i(TAG, "write:" + data.length);
                }
            }

            @Override
            public void onTtsVolCallback(int vol) {
                Log.i(TAG, "tts vol " + vol);
            }
        };
        String strTicket = genTicket(path);
        ret = nui_tts_instance.tts_initialize(callBack, strTicket, Constants.LogLevel.LOG_LEVEL_VERBOSE, true);
        Log.i(TAG, "create failed" + ret);
        if (ret != 0) {
            Log.i(TAG, "create failed");
        }
        // These parameters are applied after initialization whatever its return code was: 16000 Hz
        // sample rate and subtitles enabled.
        nui_tts_instance.setparamTts("sample_rate", "16000");
        nui_tts_instance.setparamTts("font_name", "siqi");
        nui_tts_instance.setparamTts("enable_subtitle", "1");
        return ret;
    }

    private String genTicket(String path) {
        String inputParams = null;
        try {
            // If building the ticket throws JSONException, the ticket is empty and initialization
            // still goes ahead with it.
            inputParams = Auth.getAliYunTicket(path).toString();
        } catch (JSONException e) {
            inputParams = "";
            e.printStackTrace();
        }
        // the ticket carries credentials, so only its presence is logged
        Log.i(TAG, "UserContext generated:" + !inputParams.isEmpty());
        return inputParams;
    }


    public void tts(String text) {
        if (TextUtils.isEmpty(text)) {
            Log.e(TAG, "tts empty");
            return;
        }
        if (!initialized) {
            Log.i(TAG, "init tts");
            // Falls back to the application context from ContextUtil when init was never called
            // with a context.
            if (asset_path == null) {
                asset_path = CommonUtils.getModelPath(ContextUtil.getInstance().getApplicationContext());
            }
            Initialize(asset_path);

        }
        Log.i(TAG, "start play tts");
        // Synthesis runs asynchronously; sound comes out through the callbacks set up in
        // Initialize.
        nui_tts_instance.startTts("1", "", text);
    }

    public void destory() {
        // Playback is stopped before the engine is released.
        mAudioTrack.stop();
        nui_tts_instance.tts_release();
        initialized = false;
    }
}
