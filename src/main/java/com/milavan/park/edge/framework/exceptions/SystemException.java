package com.milavan.park.edge.framework.exceptions;

/**
 * A failure of the edge framework itself, as opposed to one thrown by the service.
 */
public class SystemException extends Exception {

    public SystemException(String message) {
        super(message);
    }

    public SystemException(String message, Throwable cause) {
        super(message, cause);
    }
}
