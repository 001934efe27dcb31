package com.norrilin;

/**
 * A command the module refused or could not carry out: either a check on this side failed (info
 * text) or the reply carried a status other than OK (info "status 0xNN").
 */
public class OpFailedException extends ReaderException {

    public OpFailedException(ERROR error, String info) {
        super(error, info);
    }

    public OpFailedException(ERROR error, int status) {
        super(error, String.format("status 0x%02X", status & 0xff));
    }
}
