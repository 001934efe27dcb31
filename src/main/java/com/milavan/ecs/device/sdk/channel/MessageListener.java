/*
 * Receives events and requests; onSyncReceiveRequest must return the response, which
 * DeviceRequestTask passes back as its result.
 */
package com.milavan.ecs.device.sdk.channel;

import com.milavan.ecs.sdk.export.EventDatagram;
import com.milavan.ecs.sdk.export.RequestDatagram;
import com.milavan.ecs.sdk.export.ResponseDatagram;

public interface MessageListener {

    void onEvent(EventDatagram eventDatagram);

    void onReceiveRequest(RequestDatagram requestDatagram);

    ResponseDatagram onSyncReceiveRequest(RequestDatagram requestDatagram);

}
