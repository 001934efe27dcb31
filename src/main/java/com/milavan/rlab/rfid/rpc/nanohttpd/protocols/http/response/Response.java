package com.milavan.rlab.rfid.rpc.nanohttpd.protocols.http.response;

import java.io.InputStream;

/**
 * HTTP response; the bytes are written by the server core (org.nanohttpd).
 */
public class Response {
    private final fi.iki.elonen.NanoHTTPD.Response response;

    private Response(fi.iki.elonen.NanoHTTPD.Response response) {
        this.response = response;
    }

    public static Response newFixedLengthResponse(IStatus status, String mimeType, String txt) {
        return new Response(fi.iki.elonen.NanoHTTPD.newFixedLengthResponse(status, mimeType, txt));
    }

    public static Response newFixedLengthResponse(IStatus status, String mimeType, InputStream data, long totalBytes) {
        return new Response(fi.iki.elonen.NanoHTTPD.newFixedLengthResponse(status, mimeType, data, totalBytes));
    }

    public static Response newChunkedResponse(IStatus status, String mimeType, InputStream data) {
        return new Response(fi.iki.elonen.NanoHTTPD.newChunkedResponse(status, mimeType, data));
    }

    public void addCookieHeader(String cookie) {
        response.addHeader("Set-Cookie", cookie);
    }

    public fi.iki.elonen.NanoHTTPD.Response getResponse() {
        return response;
    }
}
