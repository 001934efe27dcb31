package com.milavan.wireless.cdss.core.listener;

/**
 * Result of a request sent through the channel. requestId is the part of the dataId after
 * Channel.SEP2: the send type ("init", "data", ...) or the rid given to CDSS.request.
 */
public interface ChannelResponseListener {

    void onSuccess(String topic, String requestId, String data);

    void onFail(String topic, String errCode, String requestId, String data);
}
