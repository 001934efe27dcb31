/*
 * Callback contract for handing a downstream message, with its topic and event datagram, to user
 * code.
 */
package com.milavan.ecs.device.sdk.mqtt;

import com.milavan.ecs.sdk.export.EventDatagram;

public interface SubscribeMessageListener {
    /**
     * 当收到下行消息时，会通过次函数回调给用户
     * @param topic：消息的subject
     * @param messageInfo：消息的详细内容
     */
    void onEvent(String topic, EventDatagram messageInfo);
}
