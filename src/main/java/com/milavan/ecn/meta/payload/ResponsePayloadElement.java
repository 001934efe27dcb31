package com.milavan.ecn.meta.payload;

/**
 * The result for one target of a request payload.
 */
public class ResponsePayloadElement {
    private String targetId;
    private boolean success;
    private String code;
    private String message;
    private String data;

    public ResponsePayloadElement(String targetId, boolean success, String code, String message, String data) {
        this.targetId = targetId;
        this.success = success;
        this.code = code;
        this.message = message;
        this.data = data;
    }

    public String getTargetId() {
        return targetId;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getData() {
        return data;
    }
}
