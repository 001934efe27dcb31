package com.milavan.one.hybrid.common.tts.token;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * Plays the synthesized speech: 16 kHz mono 16-bit PCM chunks, in the order they arrive.
 */
public class AudioPlayer {
    private static final int SAMPLE_RATE = 16000;
    private final AudioPlayerCallback callback;
    private final LinkedBlockingQueue<byte[]> chunks = new LinkedBlockingQueue<>();
    private AudioTrack track;
    private Thread worker;
    private volatile boolean playing;

    public AudioPlayer(AudioPlayerCallback callback) {
        this.callback = callback;
    }

    public void setAudioData(byte[] data) {
        chunks.offer(data);
    }

    public synchronized void play() {
        if (track == null) {
            int size = AudioTrack.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
            track = new AudioTrack(AudioManager.STREAM_MUSIC, SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, Math.max(size, 3200), AudioTrack.MODE_STREAM);
        }
        track.play();
        if (!playing) {
            playing = true;
            callback.playStart();
            worker = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        while (playing) {
                            byte[] chunk = chunks.take();
                            if (chunk.length == 0) {
                                break;
                            }
                            AudioTrack current;
                            synchronized (AudioPlayer.this) {
                                current = track;
                            }
                            if (current == null) {
                                break;
                            }
                            current.write(chunk, 0, chunk.length);
                        }
                    } catch (InterruptedException ignored) {
                        // stopped
                    }
                    playing = false;
                    callback.playOver();
                }
            }, "AudioPlayer");
            worker.start();
        }
    }

    public synchronized void pause() {
        if (track != null) {
            track.pause();
        }
    }

    public synchronized void stop() {
        playing = false;
        chunks.clear();
        if (worker != null) {
            worker.interrupt();
        }
        if (track != null) {
            track.stop();
            track.release();
            track = null;
        }
    }
}
