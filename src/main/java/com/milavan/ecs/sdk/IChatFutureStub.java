/*
 * Offers the same six calls as IChatBlockingStub, but each returns a Guava ListenableFuture that
 * later holds the Status or ResponseDatagram. Callers can attach listeners to it instead of
 * waiting for the reply.
 */
package com.milavan.ecs.sdk;

import com.milavan.park.edge.framework.interfaces.EdgeAppService;
import com.google.common.util.concurrent.ListenableFuture;

public interface IChatFutureStub extends EdgeAppService {
    /**
     * Names a different nested class than IChatBlockingStub while keeping the same service name.
     */
    static final String SERVICE_CLASS_NAME = "com.milavan.ecs.sdk.ChatEdgeService$ChatFutureStub";
    static final String SERVICE_NAME = "Chat.Chat";

    ListenableFuture<Status> sendAck(Ack ack);

    ListenableFuture<Status> sendAddress(ServerAddress serverAddress);

    ListenableFuture<ResponseDatagram> sendAsyncRequest(RequestDatagram requestDatagram);

    ListenableFuture<Status> sendEvent(EventDatagram eventDatagram);

    ListenableFuture<Status> sendRequest(RequestDatagram requestDatagram);

    ListenableFuture<ResponseDatagram> sendSyncRequest(RequestDatagram requestDatagram);
}
