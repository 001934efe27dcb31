package com.milavan.protobuf.export;

import com.alibaba.fastjson.JSON;
import com.milavan.park.edge.framework.interfaces.ExportMessage;
import java.util.List;

/**
 * Plain form of google.protobuf.ListValue.
 */
public class ListValue implements ExportMessage {
    public static final String FINGERPRINT = "com.milavan.protobuf.ListValue";

    private List<Value> values;


    public List<Value> getValues() {
        return values;
    }

    public void setValues(List<Value> values) {
        this.values = values;
    }

    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
