/* Stand-in for the Alibaba NUI speech SDK: engine modes and log levels. */
package com.alibaba.idst.nui;

public class Constants {
    public enum ModeType {
        MODE_DIALOG,
        MODE_TTS
    }

    public enum LogLevel {
        LOG_LEVEL_VERBOSE,
        LOG_LEVEL_DEBUG,
        LOG_LEVEL_INFO,
        LOG_LEVEL_WARNING,
        LOG_LEVEL_ERROR,
        LOG_LEVEL_NONE
    }
}
