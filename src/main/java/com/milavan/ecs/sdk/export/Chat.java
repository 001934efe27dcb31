/*
 * Declares the blocking client contract of the "Chat.Chat" edge service. Each call sends one
 * event, request, server address or ack and returns the outcome directly. The constants name the
 * service, its entry class and the blocking stub class used as the client.
 */
package com.milavan.ecs.sdk.export;

import com.milavan.park.edge.framework.interfaces.EdgeService;

public interface Chat extends EdgeService {

    String SERVICE_NAME = "Chat.Chat";
    String SERVICE_CLASS_NAME = "com.milavan.ecs.sdk.ChatEdgeService$ChatServiceEntry";
    String CLIENT_CLASS_NAME = "com.milavan.ecs.sdk.ChatEdgeService$ExportChatBlockingStub";

    com.milavan.ecs.sdk.export.Status sendEvent(com.milavan.ecs.sdk.export.EventDatagram event);
    com.milavan.ecs.sdk.export.Status sendRequest(com.milavan.ecs.sdk.export.RequestDatagram request);
    com.milavan.ecs.sdk.export.Status sendAddress(com.milavan.ecs.sdk.export.ServerAddress address);
    com.milavan.ecs.sdk.export.Status sendAck(com.milavan.ecs.sdk.export.Ack ack);
    /**
     * Only the two request-response calls return a ResponseDatagram; the other four return a
     * Status.
     */
    com.milavan.ecs.sdk.export.ResponseDatagram sendSyncRequest(com.milavan.ecs.sdk.export.RequestDatagram request);
    com.milavan.ecs.sdk.export.ResponseDatagram sendAsyncRequest(com.milavan.ecs.sdk.export.RequestDatagram request);
}
