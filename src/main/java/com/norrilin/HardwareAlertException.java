package com.norrilin;

/**
 * A reply status that reports a hardware fault of the module (high reflected power, flash write
 * failure).
 */
public class HardwareAlertException extends ReaderException {

    public HardwareAlertException(ERROR error, int status) {
        super(error, String.format("status 0x%02X", status & 0xff));
    }
}
