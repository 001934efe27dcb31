/*
 * Callbacks for a channel connecting or disconnecting, each given a cause.
 */
package com.milavan.ecs.device.sdk.channel;

/**
 * 协议通道连接状态监听
 */
public interface ChannelConnectionStateListener {

    void onDisconnect(String cause);

    void onConnect(String cause);
}
