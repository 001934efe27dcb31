/*
 * Read access shared by a Meta message and its builder, covering ten text fields. Each field is
 * exposed both as a decoded String and as its raw ByteString, so callers that only pass the bytes
 * on need not decode them.
 */
package com.milavan.ecs.sdk;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageOrBuilder;

public interface MetaOrBuilder extends MessageOrBuilder {
    String getCtgy();

    ByteString getCtgyBytes();

    String getDomainCode();

    ByteString getDomainCodeBytes();

    String getExtLocId();

    ByteString getExtLocIdBytes();

    String getExtLocType();

    ByteString getExtLocTypeBytes();

    String getGrpCode();

    ByteString getGrpCodeBytes();

    String getMsgType();

    ByteString getMsgTypeBytes();

    String getSourceUdaId();

    ByteString getSourceUdaIdBytes();

    String getTraceId();

    ByteString getTraceIdBytes();

    String getUdaId();

    ByteString getUdaIdBytes();

    String getUdaType();

    ByteString getUdaTypeBytes();
}
