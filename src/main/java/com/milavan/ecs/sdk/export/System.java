package com.milavan.ecs.sdk.export;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.milavan.park.edge.framework.interfaces.ExportMessage;

/**
 * Plain form of the Chat.System message; field names are the proto names.
 */
public class System implements ExportMessage {
    public static final String FINGERPRINT = "com.milavan.ecs.sdk.System";

    private String udaVer;
    private long time;

    public String getUdaVer() {
        return udaVer;
    }

    public void setUdaVer(String udaVer) {
        this.udaVer = udaVer;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    @Override
    public String toString() {
        return JSON.toJSONString(this, SerializerFeature.DisableCircularReferenceDetect);
    }
}
