package com.milavan.wireless.cdss.core.channel;

/**
 * Transport for upward requests. The dataId of a send is the topics joined by SEP1, then SEP2,
 * then the send type; both separators are plain in a regular expression, as String.split needs.
 */
public interface Channel {

    String SEP1 = "@@";

    String SEP2 = "##";

    void sendData(byte[] data, String sendType, String... topics);
}
