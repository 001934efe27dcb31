package com.milavan.rlab.rfid.rpc.nanohttpd.protocols.http.response;

/**
 * Some HTTP response status codes
 */
public enum Status implements IStatus {
    OK(200, "OK"),
    NO_CONTENT(204, "No Content"),
    BAD_REQUEST(400, "Bad Request"),
    NOT_FOUND(404, "Not Found"),
    INTERNAL_ERROR(500, "Internal Server Error"),
    SERVICE_UNAVAILABLE(503, "Service Unavailable");

    private final int requestStatus;
    private final String description;

    Status(int requestStatus, String description) {
        this.requestStatus = requestStatus;
        this.description = description;
    }

    @Override
    public String getDescription() {
        return requestStatus + " " + description;
    }

    @Override
    public int getRequestStatus() {
        return requestStatus;
    }
}
