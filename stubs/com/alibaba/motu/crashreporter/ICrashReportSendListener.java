// Stand-in for the Motu crash reporter SDK: told before and after a report is sent.
package com.alibaba.motu.crashreporter;

public interface ICrashReportSendListener {
    String getName();

    void beforeSend(CrashReport report);

    void afterSend(boolean success, CrashReport report);
}
