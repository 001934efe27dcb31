/*
 * Two no-argument hooks, one for the success sound, one for the error sound.
 */
package com.milavan.bluetoothlibrary.callback;

public interface VoiceCallBack {

    //定义语音处理回调
    void successVoice();

    //定义语音处理回调
    void errorVoice();

}
