package com.milavan.wireless.cdss.utils;

/**
 * Sink for DoradoLogger output. d also receives warnings.
 */
public interface LogAdapter {
    /**
     * show the log content
     */
    void d(String tag, String msg);

    /**
     * show the throwable content
     */
    void e(String tag, String msg, Throwable throwable);
}
