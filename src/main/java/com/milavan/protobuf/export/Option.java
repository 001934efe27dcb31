package com.milavan.protobuf.export;

import com.alibaba.fastjson.JSON;
import com.milavan.park.edge.framework.interfaces.ExportMessage;

/**
 * Plain form of google.protobuf.Option.
 */
public class Option implements ExportMessage {
    public static final String FINGERPRINT = "com.milavan.protobuf.Option";

    private String name;
    private Any value;


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Any getValue() {
        return value;
    }

    public void setValue(Any value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
