package com.milavan.ecs.sdk.export;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.milavan.park.edge.framework.interfaces.ExportMessage;

/**
 * Plain form of the Chat.RequestDatagram message; field names are the proto names.
 */
public class RequestDatagram implements ExportMessage {
    public static final String FINGERPRINT = "com.milavan.ecs.sdk.RequestDatagram";

    private System system;
    private Meta meta;
    private RequestData data;

    public System getSystem() {
        return system;
    }

    public void setSystem(System system) {
        this.system = system;
    }

    public Meta getMeta() {
        return meta;
    }

    public void setMeta(Meta meta) {
        this.meta = meta;
    }

    public RequestData getData() {
        return data;
    }

    public void setData(RequestData data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return JSON.toJSONString(this, SerializerFeature.DisableCircularReferenceDetect);
    }
}
