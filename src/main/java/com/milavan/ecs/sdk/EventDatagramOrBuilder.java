/*
 * Read access to an event datagram's data, meta and system parts, each with a has-check, a message
 * getter and an OrBuilder view.
 */
package com.milavan.ecs.sdk;

import com.google.protobuf.MessageOrBuilder;

public interface EventDatagramOrBuilder extends MessageOrBuilder {
    EventData getData();

    EventDataOrBuilder getDataOrBuilder();

    Meta getMeta();

    MetaOrBuilder getMetaOrBuilder();

    System getSystem();

    SystemOrBuilder getSystemOrBuilder();

    boolean hasData();

    boolean hasMeta();

    boolean hasSystem();
}
