package com.milavan.rlab.rfid.rpc.nanohttpd.protocols.http.response;

/**
 * HTTP status of a response; the server core (org.nanohttpd) reads the same two members.
 */
public interface IStatus extends fi.iki.elonen.NanoHTTPD.Response.IStatus {

    String getDescription();

    int getRequestStatus();
}
