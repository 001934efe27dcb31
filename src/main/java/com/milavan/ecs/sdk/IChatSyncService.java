/*
 * Return-value form of the six Chat calls under EdgeService. Each method hands back its Status or
 * ResponseDatagram directly, with the same signatures as IChatBlockingStub.
 */
package com.milavan.ecs.sdk;

import com.milavan.park.edge.framework.interfaces.EdgeService;

public interface IChatSyncService extends EdgeService {
    static final String SERVICE_CLASS_NAME = "com.milavan.ecs.sdk.ChatEdgeService$ChatServiceEntry";
    static final String SERVICE_NAME = "Chat.Chat";

    Status sendAck(Ack ack);

    Status sendAddress(ServerAddress serverAddress);

    ResponseDatagram sendAsyncRequest(RequestDatagram requestDatagram);

    Status sendEvent(EventDatagram eventDatagram);

    Status sendRequest(RequestDatagram requestDatagram);

    ResponseDatagram sendSyncRequest(RequestDatagram requestDatagram);
}
