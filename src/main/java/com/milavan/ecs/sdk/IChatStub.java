/*
 * Callback form of the six calls, extending EdgeAppService. Replies reach the caller through the
 * observer passed with each request, and no method returns a value.
 */
package com.milavan.ecs.sdk;

import com.milavan.park.edge.framework.interfaces.EdgeAppService;

import io.grpc.stub.StreamObserver;

public interface IChatStub extends EdgeAppService {
    static final String SERVICE_CLASS_NAME = "com.milavan.ecs.sdk.ChatEdgeService$ChatStub";
    static final String SERVICE_NAME = "Chat.Chat";

    /**
     * This observer is io.grpc's StreamObserver, not the framework one used by IChatService, so
     * their callbacks are not interchangeable.
     */
    void sendAck(Ack ack, StreamObserver<Status> streamObserver);

    void sendAddress(ServerAddress serverAddress, StreamObserver<Status> streamObserver);

    void sendAsyncRequest(RequestDatagram requestDatagram, StreamObserver<ResponseDatagram> streamObserver);

    void sendEvent(EventDatagram eventDatagram, StreamObserver<Status> streamObserver);

    void sendRequest(RequestDatagram requestDatagram, StreamObserver<Status> streamObserver);

    void sendSyncRequest(RequestDatagram requestDatagram, StreamObserver<ResponseDatagram> streamObserver);
}
