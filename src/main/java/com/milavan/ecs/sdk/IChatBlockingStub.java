/*
 * Client calls that return their reply directly: four yield a Status, and the two request-datagram
 * calls yield a ResponseDatagram.
 */
package com.milavan.ecs.sdk;

import com.milavan.park.edge.framework.interfaces.EdgeAppService;

public interface IChatBlockingStub extends EdgeAppService {
    /**
     * The binary name of a nested class, written with '$'. SERVICE_NAME has the same value in all
     * five Chat interfaces.
     */
    static final String SERVICE_CLASS_NAME = "com.milavan.ecs.sdk.ChatEdgeService$ChatBlockingStub";
    static final String SERVICE_NAME = "Chat.Chat";

    Status sendAck(Ack ack);

    Status sendAddress(ServerAddress serverAddress);

    ResponseDatagram sendAsyncRequest(RequestDatagram requestDatagram);

    Status sendEvent(EventDatagram eventDatagram);

    Status sendRequest(RequestDatagram requestDatagram);

    ResponseDatagram sendSyncRequest(RequestDatagram requestDatagram);
}
