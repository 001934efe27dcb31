package com.milavan.one.hybrid.common.tts.token;

public interface AudioPlayerCallback {
    void playStart();

    void playOver();
}
