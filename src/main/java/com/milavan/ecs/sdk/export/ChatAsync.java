/*
 * Declares the callback form of the same "Chat.Chat" service. SERVICE_NAME and SERVICE_CLASS_NAME
 * match Chat, and only CLIENT_CLASS_NAME points to a different stub. Every method returns void and
 * delivers its result to a ResponseCallback, typed to the same result that Chat's method returns.
 */
package com.milavan.ecs.sdk.export;

import com.milavan.park.edge.framework.interfaces.EdgeService;
import com.milavan.park.edge.framework.interfaces.ResponseCallback;

public interface ChatAsync extends EdgeService {

    String SERVICE_NAME = "Chat.Chat";
    String SERVICE_CLASS_NAME = "com.milavan.ecs.sdk.ChatEdgeService$ChatServiceEntry";
    String CLIENT_CLASS_NAME = "com.milavan.ecs.sdk.ChatEdgeService$ExportChatStub";

    void sendEvent(com.milavan.ecs.sdk.export.EventDatagram event, ResponseCallback<com.milavan.ecs.sdk.export.Status> callback);
    void sendRequest(com.milavan.ecs.sdk.export.RequestDatagram request, ResponseCallback<com.milavan.ecs.sdk.export.Status> callback);
    void sendAddress(com.milavan.ecs.sdk.export.ServerAddress address, ResponseCallback<com.milavan.ecs.sdk.export.Status> callback);
    void sendAck(com.milavan.ecs.sdk.export.Ack ack, ResponseCallback<com.milavan.ecs.sdk.export.Status> callback);
    /**
     * Despite its name, sendSyncRequest also reports through the callback here; like
     * sendAsyncRequest it yields a ResponseDatagram, not a Status.
     */
    void sendSyncRequest(com.milavan.ecs.sdk.export.RequestDatagram request, ResponseCallback<com.milavan.ecs.sdk.export.ResponseDatagram> callback);
    void sendAsyncRequest(com.milavan.ecs.sdk.export.RequestDatagram request, ResponseCallback<com.milavan.ecs.sdk.export.ResponseDatagram> callback);
}
