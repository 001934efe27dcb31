package com.milavan.protobuf.export;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.milavan.park.edge.framework.interfaces.ExportMessage;

/**
 * `Value` represents a dynamically typed value which can be either
 * null, a number, a string, a boolean, a recursive struct value, or a
 * list of values.
 */
public class Value implements ExportMessage {
    public static final String FINGERPRINT = "com.milavan.protobuf.Value";

    // Represents a null value.
    private NullValue null_value;
    // Represents a double value.
    private double number_value;
    // Represents a string value.
    private String string_value;
    // Represents a boolean value.
    private boolean bool_value;
    // Represents a structured value.
    private Struct struct_value;
    // Represents a repeated `Value`.
    private ListValue list_value;

    public NullValue getNullValue() {
        return null_value;
    }

    /**
     * Nothing keeps only one kind set. Each setter is independent, so several kinds can hold
     * values at once.
     */
    public void setNullValue(NullValue nullValue) {
        this.null_value = nullValue;
    }

    /**
     * Primitive fields always serialize, as 0 and false, even when another kind is the intended
     * value.
     */
    public double getNumberValue() {
        return number_value;
    }

    public void setNumberValue(double numberValue) {
        this.number_value = numberValue;
    }

    public String getStringValue() {
        return string_value;
    }

    public void setStringValue(String stringValue) {
        this.string_value = stringValue;
    }

    public boolean getBoolValue() {
        return bool_value;
    }

    public void setBoolValue(boolean boolValue) {
        this.bool_value = boolValue;
    }

    public Struct getStructValue() {
        return struct_value;
    }

    public void setStructValue(Struct structValue) {
        this.struct_value = structValue;
    }

    public ListValue getListValue() {
        return list_value;
    }

    public void setListValue(ListValue listValue) {
        this.list_value = listValue;
    }

    @Override
    public String toString() {
        // Struct and ListValue children are serialized recursively, so a Value that contains
        // itself would not terminate.
        return JSON.toJSONString(this, SerializerFeature.DisableCircularReferenceDetect);
    }

}
