/*
 * Plain data holder that describes one field of a protocol buffer message type: its kind,
 * cardinality, number, names, type URL, oneof index, packing flag, options and default value. Each
 * property is read and set through a matching getter and setter with no validation. toString turns
 * the whole object, nested Option entries included, into JSON through those getters.
 */
package com.milavan.protobuf.export;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.milavan.park.edge.framework.interfaces.ExportMessage;

import java.util.List;

public class Field implements ExportMessage {
    public static final String FINGERPRINT = "com.milavan.protobuf.Field";

    /**
     * Constants keep this order, so ordinals run from 0 for TYPE_UNKNOWN to 18 for TYPE_SINT64;
     * reordering or inserting a constant changes any value based on ordinals.
     */
    public enum Kind {
        TYPE_UNKNOWN,
        TYPE_DOUBLE,
        TYPE_FLOAT,
        TYPE_INT64,
        TYPE_UINT64,
        TYPE_INT32,
        TYPE_FIXED64,
        TYPE_FIXED32,
        TYPE_BOOL,
        TYPE_STRING,
        TYPE_GROUP,
        TYPE_MESSAGE,
        TYPE_BYTES,
        TYPE_UINT32,
        TYPE_ENUM,
        TYPE_SFIXED32,
        TYPE_SFIXED64,
        TYPE_SINT32,
        TYPE_SINT64,
    }

    /**
     * Ordinals run from 0 for CARDINALITY_UNKNOWN to 3 for CARDINALITY_REPEATED.
     */
    public enum Cardinality {
        CARDINALITY_UNKNOWN,
        CARDINALITY_OPTIONAL,
        CARDINALITY_REQUIRED,
        CARDINALITY_REPEATED,
    }

    // The field type.
    private Kind kind;
    // The field cardinality.
    private Cardinality cardinality;
    // The field number.
    private int number;
    // The field name.
    private String name;
    // The field type URL, for message or enumeration types.
    private String type_url;
    // The oneof index of the field.
    private int oneof_index;
    // Whether to use alternative packed wire representation.
    private boolean packed;
    // The protocol buffer options.
    private List<Option> options;
    // The field JSON name.
    private String json_name;
    // The string value of the default value of this field.
    private String default_value;

    public Kind getKind() {
        return kind;
    }

    public void setKind(Kind kind) {
        this.kind = kind;
    }

    public Cardinality getCardinality() {
        return cardinality;
    }

    public void setCardinality(Cardinality cardinality) {
        this.cardinality = cardinality;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTypeUrl() {
        return type_url;
    }

    public void setTypeUrl(String typeUrl) {
        this.type_url = typeUrl;
    }

    /**
     * Because this is an int, an unset oneof index reads as 0, the same as an explicit 0.
     */
    public int getOneofIndex() {
        return oneof_index;
    }

    public void setOneofIndex(int oneofIndex) {
        this.oneof_index = oneofIndex;
    }

    public boolean getPacked() {
        return packed;
    }

    public void setPacked(boolean packed) {
        this.packed = packed;
    }

    public List<Option> getOptions() {
        return options;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show through getOptions and
     * toString.
     */
    public void setOptions(List<Option> options) {
        this.options = options;
    }

    public String getJsonName() {
        return json_name;
    }

    public void setJsonName(String jsonName) {
        this.json_name = jsonName;
    }

    public String getDefaultValue() {
        return default_value;
    }

    public void setDefaultValue(String defaultValue) {
        this.default_value = defaultValue;
    }

    /**
     * DisableCircularReferenceDetect makes fastjson write an Option that appears several times in
     * full each time, instead of as a $ref reference.
     */
    @Override
    public String toString() {
        return JSON.toJSONString(this, SerializerFeature.DisableCircularReferenceDetect);
    }

}
