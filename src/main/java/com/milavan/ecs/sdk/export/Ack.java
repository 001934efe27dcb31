package com.milavan.ecs.sdk.export;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.milavan.park.edge.framework.interfaces.ExportMessage;

/**
 * Plain form of the Chat.Ack message; field names are the proto names.
 */
public class Ack implements ExportMessage {
    public static final String FINGERPRINT = "com.milavan.ecs.sdk.Ack";

    private int data;

    public int getData() {
        return data;
    }

    public void setData(int data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return JSON.toJSONString(this, SerializerFeature.DisableCircularReferenceDetect);
    }
}
