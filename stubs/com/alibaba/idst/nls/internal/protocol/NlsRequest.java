/* Stand-in for the Alibaba NLS speech SDK: the settings of a recognition or TTS request. */
package com.alibaba.idst.nls.internal.protocol;

public class NlsRequest {
    private final NlsRequestProto proto;
    private String appKey;
    private String asrSc;
    private boolean tts;
    private String accessId;
    private String accessKey;
    private String ttsEncodeType;
    private int ttsVolume;
    private int ttsSpeechRate;
    private int ttsPitchRate;

    public NlsRequest(NlsRequestProto proto) {
        this.proto = proto;
    }

    public void setApp_key(String appKey) {
        this.appKey = appKey;
    }

    public void setAsr_sc(String sc) {
        asrSc = sc;
    }

    public void initTts() {
        tts = true;
    }

    public void authorize(String id, String key) {
        accessId = id;
        accessKey = key;
    }

    public void setTtsEncodeType(String type) {
        ttsEncodeType = type;
    }

    public void setTtsVolume(int volume) {
        ttsVolume = volume;
    }

    public void setTtsSpeechRate(int rate) {
        ttsSpeechRate = rate;
    }

    public void setTtsPitchRate(int rate) {
        ttsPitchRate = rate;
    }
}
