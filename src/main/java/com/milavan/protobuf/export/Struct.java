package com.milavan.protobuf.export;

import com.alibaba.fastjson.JSON;
import com.milavan.park.edge.framework.interfaces.ExportMessage;
import java.util.Map;

/**
 * Plain form of google.protobuf.Struct.
 */
public class Struct implements ExportMessage {
    public static final String FINGERPRINT = "com.milavan.protobuf.Struct";

    private Map<String, Value> fields;


    public Map<String, Value> getFields() {
        return fields;
    }

    public void setFields(Map<String, Value> fields) {
        this.fields = fields;
    }

    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
