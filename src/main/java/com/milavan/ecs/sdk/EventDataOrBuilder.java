/*
 * Read access shared by an EventData message and its builder; each text field is offered as a
 * String and as its raw ByteString, while rootFlag is a plain boolean.
 */
package com.milavan.ecs.sdk;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageOrBuilder;

public interface EventDataOrBuilder extends MessageOrBuilder {
    String getEvent();

    ByteString getEventBytes();

    String getEventId();

    ByteString getEventIdBytes();

    String getEventType();

    ByteString getEventTypeBytes();

    String getPayload();

    ByteString getPayloadBytes();

    boolean getRootFlag();

    String getRequestId();

    ByteString getRequestIdBytes();
}
