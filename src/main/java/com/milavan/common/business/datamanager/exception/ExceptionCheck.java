/*
 * Maps a caught exception to an app-level ExceptionCode by testing its type in a fixed order,
 * falling back to UNKNOWN_ERROR. A RemoteObjectException is classified by its message, and any
 * other exception by whether its class name contains a thread-violation marker.
 */
package com.milavan.common.business.datamanager.exception;

import com.milavan.common.business.datamanager.remoteobject.exception.RemoteObjectException;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.http.conn.ConnectTimeoutException;

public class ExceptionCheck {

    /**
     * A null argument fails every instanceof test and the e != null branch, so it yields
     * UNKNOWN_ERROR. IllegalArgumentException is counted as a connection error, the same as an
     * unknown host.
     */
    public static ExceptionCode check(Exception e) {
        ExceptionCode code = ExceptionCode.UNKNOWN_ERROR;
        // Branches are tested top to bottom; UnknownHostException, both timeouts and
        // UnsupportedEncodingException are IOException subclasses, so they must stay above the
        // IOException branch or they would all come out as IO_ERROR.
        if (e instanceof UnknownHostException) {
            code = ExceptionCode.CONNECT_ERROR;
        } else if (e instanceof IllegalArgumentException) {
            code = ExceptionCode.CONNECT_ERROR;
        } else if (e instanceof ConnectTimeoutException) {
            code = ExceptionCode.CONNECT_TIMEOUT;
        } else if (e instanceof SocketTimeoutException) {
            code = ExceptionCode.SOCKET_TIMEOUT;
        } else if (e instanceof UnsupportedEncodingException) {
            code = ExceptionCode.ENCODING_ERROR;
        } else if (e instanceof IOException) {
            code = ExceptionCode.IO_ERROR;
        } else if (e instanceof RemoteObjectException) {
            code = mtopExceptionCheck(e);
        } else if (e != null) {
            String exceptionName = e.getClass().getName();
            // The class is matched by a substring of its fully qualified name, so any class whose
            // name contains that text counts, whatever its package.
            if (exceptionName != null && exceptionName.indexOf("CalledFromWrongThreadException") > -1) {
                code = ExceptionCode.UI_RUN_ERR;
            }
        }
        return code;
    }

    private static ExceptionCode mtopExceptionCheck(Exception e) {
        ExceptionCode code = ExceptionCode.UNKNOWN_ERROR;
        // Only a message equal to this fixed marker, ignoring case, becomes CONNECT_ERROR; a null
        // message or any other text gives UNKNOWN_ERROR.
        if (e != null && e.getMessage() != null && e.getMessage().equalsIgnoreCase("ANDROID_SYS_NETWORK_ERROR")) {
            code = ExceptionCode.CONNECT_ERROR;
        }
        return code;
    }

}
