package com.alibaba.security.biometrics.build;

import android.content.Context;
import android.media.MediaPlayer;

import com.alibaba.security.biometrics.util.LogUtil;

/**
 * 动作语音提示播放，一次只播一段
 */
public class AudioPlayer2 {
    private final Context context;
    private MediaPlayer player;

    public AudioPlayer2(Context context) {
        this.context = context;
    }

    public synchronized boolean isPlaying() {
        try {
            return player != null && player.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    public synchronized void play(int rawId) {
        stop();
        try {
            player = MediaPlayer.create(context, rawId);
            if (player != null) {
                player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        stop();
                    }
                });
                player.start();
            }
        } catch (Throwable t) {
            LogUtil.error("AudioPlayer2", t);
            stop();
        }
    }

    public synchronized void stop() {
        if (player != null) {
            try {
                player.release();
            } catch (Throwable t) {
                LogUtil.error("AudioPlayer2", t);
            }
            player = null;
        }
    }
}
