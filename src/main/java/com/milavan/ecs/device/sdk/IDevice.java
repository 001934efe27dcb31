package com.milavan.ecs.device.sdk;

import com.milavan.ecs.device.sdk.channel.ResponseCallback;
import com.milavan.ecs.sdk.export.EventDatagram;
import com.milavan.ecs.sdk.export.RequestDatagram;
import com.milavan.ecs.sdk.export.ResponseDatagram;

/**
 * 设备接口
 */

public interface IDevice {

    /**
     * 请求消息发送
     */
    int sendRequest(RequestDatagram requestDatagram) throws Exception;

    /**
     * 同步请求消息发送
     */
    ResponseDatagram sendSyncRequest(RequestDatagram requestDatagram) throws Exception;


    /**
     * 异步请求消息发送
     */
    int sendAsyncRequest(RequestDatagram requestDatagram, ResponseCallback responseCallback) throws Exception;

    /**
     * 事件发送消息接口
     */
    int sendEvent(EventDatagram eventDatagram) throws Exception;

}
