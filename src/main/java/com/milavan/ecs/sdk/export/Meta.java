/*
 * Carries message metadata as ten independent string fields, and implements ExportMessage so it
 * can travel with exported messages. Callers fill it through the setters. toString renders the
 * whole object as JSON with fastjson, which makes it readable in logs.
 */
package com.milavan.ecs.sdk.export;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.milavan.park.edge.framework.interfaces.ExportMessage;

public class Meta implements ExportMessage {
    /**
     * Fixed identifier string exposed as a public constant; nothing in this class reads it.
     */
    public static final String FINGERPRINT = "com.milavan.ecs.sdk.Meta";

    /**
     * Every field starts as null and the setters store whatever they are given, including null or
     * empty strings, with no checks or cross-field rules.
     */
    private String udaId;
    private String traceId;
    private String domainCode;
    private String extLocId;
    private String extLocType;
    private String grpCode;
    private String ctgy;
    private String udaType;
    private String msgType;
    private String sourceUdaId;

    public String getUdaId() {
        return udaId;
    }

    public void setUdaId(String udaId) {
        this.udaId = udaId;
    }

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public String getDomainCode() {
        return domainCode;
    }

    public void setDomainCode(String domainCode) {
        this.domainCode = domainCode;
    }

    public String getExtLocId() {
        return extLocId;
    }

    public void setExtLocId(String extLocId) {
        this.extLocId = extLocId;
    }

    public String getExtLocType() {
        return extLocType;
    }

    public void setExtLocType(String extLocType) {
        this.extLocType = extLocType;
    }

    public String getGrpCode() {
        return grpCode;
    }

    public void setGrpCode(String grpCode) {
        this.grpCode = grpCode;
    }

    public String getCtgy() {
        return ctgy;
    }

    public void setCtgy(String ctgy) {
        this.ctgy = ctgy;
    }

    public String getUdaType() {
        return udaType;
    }

    public void setUdaType(String udaType) {
        this.udaType = udaType;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public String getSourceUdaId() {
        return sourceUdaId;
    }

    public void setSourceUdaId(String sourceUdaId) {
        this.sourceUdaId = sourceUdaId;
    }

    @Override
    public String toString() {
        // fastjson reads the bean through its getters. By default, null fields are left out, so a
        // Meta with only udaId set prints as a one-key object. DisableCircularReferenceDetect
        // writes a repeated reference out in full instead of a "$ref" marker.
        return JSON.toJSONString(this, SerializerFeature.DisableCircularReferenceDetect);
    }
}
