package com.milavan.protobuf.export;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.milavan.park.edge.framework.interfaces.ExportMessage;
import com.google.protobuf.ByteString;

/**
 * Pairs a type URL with the serialized bytes of a message of that type.
 */
public class Any implements ExportMessage {
    public static final String FINGERPRINT = "com.milavan.protobuf.Any";

    // A URL/resource name describing the type of the serialized message
    private String type_url;
    // The serialized message of the above specified type
    private ByteString value;

    public String getTypeUrl() {
        return type_url;
    }

    public void setTypeUrl(String typeUrl) {
        this.type_url = typeUrl;
    }

    public ByteString getValue() {
        return value;
    }

    public void setValue(ByteString value) {
        this.value = value;
    }

    @Override
    public String toString() {
        // With circular-reference detection off, objects reached twice are written out in full
        // rather than as references.
        return JSON.toJSONString(this, SerializerFeature.DisableCircularReferenceDetect);
    }

}
