/*
 * Static logging facade. Each method compares its fixed level with the current threshold and drops
 * the message when the level's ordinal is lower. Otherwise it hands the level, tag, message and
 * optional throwable to the installed RLog sink. The sink and threshold are shared static state:
 * setLog replaces both, and setLevel replaces only the threshold. The w(tag, Throwable) form logs
 * an empty message.
 */
package com.milavan.rlab.rfid.log;

/**
 * 日志接口
 */
public class RFIDLogger {

    /**
     * Until setLog is called, messages go to android.util.Log.
     */
    private static RLog log = new RLog() {
        @Override
        public void log(Level level, String tag, String msg, Throwable t) {
            // Level ordinals 0–4 offset from Log.VERBOSE (2) give Android priorities 2–6, VERBOSE
            // through ERROR; for example Warn, ordinal 3, prints at priority 5. A throwable's
            // stack trace goes on a new line.
            android.util.Log.println(android.util.Log.VERBOSE + level.ordinal(), tag,
                    t == null ? msg : msg + '\n' + android.util.Log.getStackTraceString(t));
        }
    };
    /**
     * Verbose is the lowest level, so by default every message passes the filter.
     */
    private static RLog.Level allowMinLevelForPrintLog = RLog.Level.Verbose;

    /**
     * Each logging method calls the sink without a null check, so rlog must be non-null.
     */
    public static void setLog(RLog rlog, RLog.Level allowMinLevelForPrintLog) {
        RFIDLogger.log = rlog;
        RFIDLogger.allowMinLevelForPrintLog = allowMinLevelForPrintLog;
    }

    public static void setLevel(RLog.Level allowMinLevelForPrintLog) {
        RFIDLogger.allowMinLevelForPrintLog = allowMinLevelForPrintLog;
    }

    public static void v(String tag, String msg) {
        // Filter example: with the threshold at Warn (ordinal 3), Verbose (0) is below it and
        // returns here, while Warn and Error still print.
        if (RLog.Level.Verbose.ordinal() < allowMinLevelForPrintLog.ordinal()) {
            return;
        }
        log.log(RLog.Level.Verbose, tag, msg, null);
    }

    public static void v(String tag, String msg, Throwable tr) {
        if (RLog.Level.Verbose.ordinal() < allowMinLevelForPrintLog.ordinal()) {
            return;
        }
        log.log(RLog.Level.Verbose, tag, msg, tr);
    }

    public static void d(String tag, String msg) {
        if (RLog.Level.Debug.ordinal() < allowMinLevelForPrintLog.ordinal()) {
            return;
        }
        log.log(RLog.Level.Debug, tag, msg, null);
    }

    public static void d(String tag, String msg, Throwable tr) {
        if (RLog.Level.Debug.ordinal() < allowMinLevelForPrintLog.ordinal()) {
            return;
        }
        log.log(RLog.Level.Debug, tag, msg, tr);
    }

    public static void i(String tag, String msg) {
        if (RLog.Level.Info.ordinal() < allowMinLevelForPrintLog.ordinal()) {
            return;
        }
        log.log(RLog.Level.Info, tag, msg, null);
    }

    public static void i(String tag, String msg, Throwable tr) {
        if (RLog.Level.Info.ordinal() < allowMinLevelForPrintLog.ordinal()) {
            return;
        }
        log.log(RLog.Level.Info, tag, msg, tr);
    }

    public static void w(String tag, String msg) {
        if (RLog.Level.Warn.ordinal() < allowMinLevelForPrintLog.ordinal()) {
            return;
        }
        log.log(RLog.Level.Warn, tag, msg, null);
    }

    public static void w(String tag, String msg, Throwable tr) {
        if (RLog.Level.Warn.ordinal() < allowMinLevelForPrintLog.ordinal()) {
            return;
        }
        log.log(RLog.Level.Warn, tag, msg, tr);
    }

    public static void w(String tag, Throwable tr) {
        if (RLog.Level.Warn.ordinal() < allowMinLevelForPrintLog.ordinal()) {
            return;
        }
        log.log(RLog.Level.Warn, tag, "", tr);
    }

    public static void e(String tag, String msg) {
        if (RLog.Level.Error.ordinal() < allowMinLevelForPrintLog.ordinal()) {
            return;
        }
        log.log(RLog.Level.Error, tag, msg, null);
    }

    public static void e(String tag, String msg, Throwable tr) {
        if (RLog.Level.Error.ordinal() < allowMinLevelForPrintLog.ordinal()) {
            return;
        }
        log.log(RLog.Level.Error, tag, msg, tr);
    }


}
