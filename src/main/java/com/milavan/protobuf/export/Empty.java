/*
 * A message with no fields that only carries its fingerprint constant and prints itself with
 * fastjson; with no getters, its toString output is an empty JSON object.
 */
package com.milavan.protobuf.export;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.milavan.park.edge.framework.interfaces.ExportMessage;

/**
 * A generic empty message without any fields.
 */
public class Empty implements ExportMessage {
    public static final String FINGERPRINT = "com.milavan.protobuf.Empty";

    @Override
    public String toString() {
        return JSON.toJSONString(this, SerializerFeature.DisableCircularReferenceDetect);
    }
}
