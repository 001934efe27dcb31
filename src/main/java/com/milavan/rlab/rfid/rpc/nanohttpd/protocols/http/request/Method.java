package com.milavan.rlab.rfid.rpc.nanohttpd.protocols.http.request;

/**
 * HTTP request methods
 */
public enum Method {
    GET, PUT, POST, DELETE, HEAD, OPTIONS, TRACE, CONNECT, PATCH, PROPFIND, PROPPATCH, MKCOL, MOVE, COPY, LOCK, UNLOCK;

    public static Method lookup(String method) {
        try {
            return method == null ? null : valueOf(method);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
