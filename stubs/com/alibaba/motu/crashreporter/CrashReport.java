// Stand-in for the Motu crash reporter SDK: one crash report.
package com.alibaba.motu.crashreporter;

public class CrashReport {
    private String mReportType;
    private final String mReportContent;

    public CrashReport(String reportType, String content) {
        this.mReportType = reportType;
        this.mReportContent = content;
    }

    public String getReportContent() {
        return mReportContent;
    }

    public String getReportType() {
        return mReportType;
    }
}
