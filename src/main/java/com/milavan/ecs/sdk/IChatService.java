/*
 * Callback form of the six Chat calls. Each method receives the request plus a framework
 * StreamObserver, and the Status or ResponseDatagram reply is delivered through that observer
 * instead of as a return value.
 */
package com.milavan.ecs.sdk;

import com.milavan.park.edge.framework.interfaces.EdgeService;
import com.milavan.park.edge.framework.interfaces.StreamObserver;

public interface IChatService extends EdgeService {
    /**
     * IChatSyncService uses this same class name, so both interfaces point to one nested entry
     * class.
     */
    static final String SERVICE_CLASS_NAME = "com.milavan.ecs.sdk.ChatEdgeService$ChatServiceEntry";
    static final String SERVICE_NAME = "Chat.Chat";

    void sendAck(Ack ack, StreamObserver<Status> responseObserver);

    void sendAddress(ServerAddress serverAddress, StreamObserver<Status> responseObserver);

    void sendAsyncRequest(RequestDatagram requestDatagram, StreamObserver<ResponseDatagram> responseObserver);

    void sendEvent(EventDatagram eventDatagram, StreamObserver<Status> responseObserver);

    void sendRequest(RequestDatagram requestDatagram, StreamObserver<Status> responseObserver);

    void sendSyncRequest(RequestDatagram requestDatagram, StreamObserver<ResponseDatagram> responseObserver);
}
