package com.milavan.protobuf.export;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.milavan.park.edge.framework.interfaces.ExportMessage;

import java.util.List;

/**
 * Describes one RPC method by name, request and response type URLs, and streaming flags.
 */
public class Method implements ExportMessage {
    public static final String FINGERPRINT = "com.milavan.protobuf.Method";

    // The simple name of this method.
    private String name;
    // A URL of the input message type.
    private String request_type_url;
    // If true, the request is streamed.
    private boolean request_streaming;
    // The URL of the output message type.
    private String response_type_url;
    // If true, the response is streamed.
    private boolean response_streaming;
    // Any metadata attached to the method.
    private List<Option> options;
    // The source syntax of this method.
    private Syntax syntax;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRequestTypeUrl() {
        return request_type_url;
    }

    public void setRequestTypeUrl(String requestTypeUrl) {
        this.request_type_url = requestTypeUrl;
    }

    /**
     * Serialized as requestStreaming, from the getter name. It stays false until set.
     */
    public boolean getRequestStreaming() {
        return request_streaming;
    }

    public void setRequestStreaming(boolean requestStreaming) {
        this.request_streaming = requestStreaming;
    }

    public String getResponseTypeUrl() {
        return response_type_url;
    }

    public void setResponseTypeUrl(String responseTypeUrl) {
        this.response_type_url = responseTypeUrl;
    }

    public boolean getResponseStreaming() {
        return response_streaming;
    }

    public void setResponseStreaming(boolean responseStreaming) {
        this.response_streaming = responseStreaming;
    }

    /**
     * Returns the stored list itself, not a copy. It is null until setOptions is called.
     */
    public List<Option> getOptions() {
        return options;
    }

    public void setOptions(List<Option> options) {
        this.options = options;
    }

    /**
     * Null until set. Syntax has no unknown constant, so null is the only way to mark this as
     * unset.
     */
    public Syntax getSyntax() {
        return syntax;
    }

    public void setSyntax(Syntax syntax) {
        this.syntax = syntax;
    }

    @Override
    public String toString() {
        // Option and Syntax values nested here are serialized along with this object.
        return JSON.toJSONString(this, SerializerFeature.DisableCircularReferenceDetect);
    }

}
