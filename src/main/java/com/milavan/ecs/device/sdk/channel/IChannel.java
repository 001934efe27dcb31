package com.milavan.ecs.device.sdk.channel;

import com.milavan.ecs.device.sdk.IDevice;

/**
 * A channel is itself an IDevice. init takes the settings and listeners, and every lifecycle call
 * reports success as a boolean.
 */
public interface IChannel extends IDevice {

    /**
     * 初始化参数
     * @param initializer 协议初始器
     * @param messageListener 数据监听器
     * @param connectionStateListener 连接状态监听器
     */
    boolean init(ProtocInitializer initializer, MessageListener messageListener, ChannelConnectionStateListener connectionStateListener);

    /**
     * 启动接口
     */
    boolean start() throws Exception;

    /**
     * 停止接口
     */
    boolean stop() throws Exception;
}
