/*
 * Describes a failed request with a message and the id of the failing property; both stay null
 * until set.
 */
package com.milavan.rlab.rfid.rpc.nanohttpd.protocols.http.model;

public class ErrorResponse {
    private String message = null;
    private String invalidPropertyId = null;

    /**
     * 错误描述
     */
    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * 失败的字段
     */
    public String getInvalidPropertyId() {
        return invalidPropertyId;
    }

    public void setInvalidPropertyId(String invalidPropertyId) {
        this.invalidPropertyId = invalidPropertyId;
    }


    /**
     * Prints each field on its own line inside a class header. A null field appears as the text
     * null, because StringBuilder.append renders a null String that way.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class ErrorResponse {\n");

        sb.append("  message: ").append(message).append("\n");
        sb.append("  invalidPropertyId: ").append(invalidPropertyId).append("\n");
        sb.append("}\n");
        return sb.toString();
    }

}
