/* Stand-in for the reader SDK's link error; the SDK reports it as a ReaderException. */
package com.communication.inf;

import com.norrilin.ReaderException;

public class CommunicationException extends ReaderException {
    public CommunicationException(String msg) {
        super(msg);
    }

    public CommunicationException(ERROR error, String msg) {
        super(error, msg);
    }
}
