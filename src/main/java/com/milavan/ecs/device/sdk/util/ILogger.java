package com.milavan.ecs.device.sdk.util;

/**
 * Where the device SDK's log lines go when the host sets one.
 */
public interface ILogger {
    void logV(String tag, String msg);

    void logD(String tag, String msg);

    void logI(String tag, String msg);

    void logW(String tag, String msg);

    void logE(String tag, String msg);
}
