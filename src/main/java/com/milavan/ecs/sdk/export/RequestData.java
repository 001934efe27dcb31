package com.milavan.ecs.sdk.export;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.milavan.park.edge.framework.interfaces.ExportMessage;

/**
 * Plain form of the Chat.RequestData message; field names are the proto names.
 */
public class RequestData implements ExportMessage {
    public static final String FINGERPRINT = "com.milavan.ecs.sdk.RequestData";

    private String command;
    private String payload;
    private boolean rootFlag;
    private String requestId;

    public String getCommand() {
        return command;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public String getPayload() {
        return payload;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    public boolean isRootFlag() {
        return rootFlag;
    }

    public void setRootFlag(boolean rootFlag) {
        this.rootFlag = rootFlag;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    @Override
    public String toString() {
        return JSON.toJSONString(this, SerializerFeature.DisableCircularReferenceDetect);
    }
}
