package com.milavan.rlab.rfid.rpc.nanohttpd.protocols.http;

import com.milavan.rlab.rfid.rpc.nanohttpd.protocols.http.request.Method;

import java.io.IOException;
import java.util.Map;

/**
 * One HTTP request as the handlers see it.
 */
public interface IHTTPSession {

    Method getMethod();

    String getUri();

    String getRemoteIpAddress();

    Map<String, String> getHeaders();

    /**
     * Reads the body; a PUT or raw POST body lands in files under "postData".
     */
    void parseBody(Map<String, String> files) throws IOException, fi.iki.elonen.NanoHTTPD.ResponseException;
}
