/*
 * Pluggable log sink; Level order sets RFIDLogger's filtering threshold.
 */
package com.milavan.rlab.rfid.log;

public interface RLog {

    public enum Level {
        Verbose, Debug, Info, Warn, Error
    }

    void log(Level level, String tag, String msg, Throwable t);
}
