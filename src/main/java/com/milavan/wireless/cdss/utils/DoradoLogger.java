/*
 * Formats log messages and sends them to an optional LogAdapter from CDSS.getLogAdapter() and,
 * when enabled, to logcat. Every tag is prefixed with MODULE and a dot, so INIT becomes
 * dorado.INIT. Debug and warning text goes through appendLogMessage to fill {} placeholders, while
 * errors pass the message unchanged.
 */
package com.milavan.wireless.cdss.utils;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.milavan.wireless.cdss.CDSS;

import java.util.regex.Matcher;

/**
 * Dorado sdk logger tool .
 * 1. can set a third party log
 * 2. when print log is enabled, also prints to logcat
 */
public class DoradoLogger {
    public static final String MODULE = "dorado";

    public static final String DATA_TAG = "DATA";

    public static final String TAG_SYNC_DATA = "DB_SYNC_DATA";

    public static final String TAG_DB = "DB";

    public static final String SYNC_SEQUENCE_TAG = "SYNC_SEQUENCE";

    public static final String INIT_TAG = "INIT";

    public static final String ACK_TAG = "ACK";

    public static final String TAG_DB_CONFIG = "DB_CONFIG";

    public static final String ERROR_TAG = "ERROR";

    public static final String ERROR_TRACK_TAG = "TRACK";

    public static final String UPWARD_TAG = "UPWARD";

    public static final String DELAY = "DELAY";

    /**
     * Off by default. setPrintLog toggles logcat output for d and w only, since e always writes to
     * logcat.
     */
    private static boolean isPrintLog = false;

    /**
     * The message is formatted separately for the adapter and for logcat, so with both active the
     * formatting runs twice.
     */
    public static void d(String tag, String msg, Object... args) {
        String fullTag = MODULE + "." + tag;
        if (CDSS.getLogAdapter() != null) {
            CDSS.getLogAdapter().d(fullTag, appendLogMessage(msg, args));
        }
        if (isPrintLog) {
            Log.i(fullTag, appendLogMessage(msg, args));
        }
    }

    public static void w(String tag, String msg, Object... args) {
        String fullTag = MODULE + "." + tag;
        if (CDSS.getLogAdapter() != null) {
            // Warnings reach the adapter through its d method, because LogAdapter offers only d
            // and e.
            CDSS.getLogAdapter().d(fullTag, appendLogMessage(msg, args));
        }
        if (isPrintLog) {
            Log.w(fullTag, appendLogMessage(msg, args));
        }
    }

    public static void e(String tag, String msg, Throwable throwable) {
        String fullTag = MODULE + "." + tag;

        if (CDSS.getLogAdapter() != null) {
            CDSS.getLogAdapter().e(fullTag, msg, throwable);
        }
        Log.e(fullTag, msg, throwable);
    }

    /**
     * Fills each {} in order with the next argument and appends any surplus argument after a '|'
     * separator. For "topic {} code {}" with args t1 and 404, the result is "topic t1 code 404"; a
     * third arg x would give "topic t1 code 404|x". quoteReplacement keeps $ and backslashes in
     * values literal. Formatted output is cut to 500 characters, but a message with no arguments
     * is returned unchanged.
     */
    private static String appendLogMessage(String msg, Object[] args) {
        if (args != null && args.length != 0) {
            String logMsg = msg;
            int count = args.length;

            for(int i = 0; i < count; ++i) {
                Object arg = args[i];
                arg = getString(arg);
                if (logMsg.contains("{}")) {
                    logMsg = logMsg.replaceFirst("\\{\\}", Matcher.quoteReplacement((String)arg));
                } else {
                    logMsg = logMsg + '|' + (String)arg;
                }
            }

            if (logMsg.length() > 500) {
                logMsg = logMsg.substring(0, 500);
            }

            return logMsg;
        } else {
            return msg;
        }
    }

    /**
     * Byte arrays are decoded with the platform default charset and strings pass through as they
     * are. Anything else is serialized with fastjson, falling back to an empty string if that
     * throws.
     */
    private static String getString(Object arg) {
        String param;
        if (arg instanceof byte[]) {
            param = new String((byte[])arg);
        } else {
            if (arg instanceof String) {
                return (String)arg;
            }

            try {
                param = JSON.toJSONString(arg);
            } catch (Throwable e) {
                param = "";
            }
        }

        return param;
    }

    public static void setPrintLog(boolean isPrintLog) {
        DoradoLogger.isPrintLog = isPrintLog;
    }
}
