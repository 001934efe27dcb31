// Stand-in for the Motu crash reporter SDK: once enabled it catches uncaught exceptions, builds a
// report (stack trace plus the listener's fields), lets the send listeners see it, stores it under
// the app's files dir "motu/" (there is no report server here) and hands the crash on.
package com.alibaba.motu.crashreporter;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class MotuCrashReporter {

    private static final MotuCrashReporter INSTANCE = new MotuCrashReporter();

    private Context context;
    private String appKey;
    private String appVersion;
    private String channel;
    private volatile String userNick;
    private volatile IUTCrashCaughtListener crashCaughtListener;
    private final List<ICrashReportSendListener> sendListeners = new CopyOnWriteArrayList<>();
    private boolean enabled;

    public static MotuCrashReporter getInstance() {
        return INSTANCE;
    }

    public synchronized void enable(Context ctx, String appKey, String appId, String appVersion, String channel,
                                    String userNick, ReporterConfigure configure) {
        if (ctx == null || appKey == null) {
            throw new IllegalArgumentException("context and appKey are required");
        }
        this.context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        this.appKey = appKey;
        this.appVersion = appVersion;
        this.channel = channel;
        this.userNick = userNick;
        if (!enabled) {
            enabled = true;
            final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(Thread t, Throwable e) {
                    try {
                        report(t, e);
                    } catch (Throwable ignored) {
                    }
                    if (previous != null) {
                        previous.uncaughtException(t, e);
                    }
                }
            });
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setUserNick(String nick) {
        this.userNick = nick;
    }

    public String getUserNick() {
        return userNick;
    }

    public void setCrashCaughtListener(IUTCrashCaughtListener listener) {
        this.crashCaughtListener = listener;
    }

    public void addCrashReportSendListener(ICrashReportSendListener listener) {
        if (listener != null) {
            sendListeners.add(listener);
        }
    }

    /**
     * Builds, shows to the send listeners and stores the report of one caught crash.
     */
    public CrashReport report(Thread thread, Throwable ex) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        pw.println("appKey: " + appKey + " version: " + appVersion + " channel: " + channel + " user: " + userNick);
        pw.println("Log Type: java");
        pw.println("Thread: " + (thread == null ? "" : thread.getName()));
        IUTCrashCaughtListener l = crashCaughtListener;
        if (l != null) {
            Map<String, Object> extra = l.onCrashCaught(thread, ex);
            if (extra != null) {
                for (Map.Entry<String, Object> en : extra.entrySet()) {
                    pw.println(en.getKey() + ": " + en.getValue());
                }
            }
        }
        ex.printStackTrace(pw);
        pw.flush();
        CrashReport report = new CrashReport("java", sw.toString());
        for (ICrashReportSendListener s : sendListeners) {
            s.beforeSend(report);
        }
        boolean stored = store(report);
        for (ICrashReportSendListener s : sendListeners) {
            s.afterSend(stored, report);
        }
        return report;
    }

    private boolean store(CrashReport report) {
        if (context == null) {
            return false;
        }
        File dir = new File(context.getFilesDir(), "motu");
        if (!dir.exists() && !dir.mkdirs()) {
            return false;
        }
        File f = new File(dir, report.getReportType() + "_" + System.currentTimeMillis() + ".log");
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(report.getReportContent().getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
