// Stand-in for the Motu crash reporter SDK: its switches.
package com.alibaba.motu.crashreporter;

public class ReporterConfigure {
    public boolean enableDebug;
    public boolean enableDumpSysLog;
    public boolean enableDumpRadioLog;
    public boolean enableDumpEventsLog;
    public boolean enableCatchANRException;
    public boolean enableANRMainThreadOnly;
    public boolean enableDumpAllThread;
    public boolean enableDeduplication = true;
    public boolean enableCatchNativeException = true;

    public void setEnableDebug(boolean b) { enableDebug = b; }
    public void setEnableDumpSysLog(boolean b) { enableDumpSysLog = b; }
    public void setEnableDumpRadioLog(boolean b) { enableDumpRadioLog = b; }
    public void setEnableDumpEventsLog(boolean b) { enableDumpEventsLog = b; }
    public void setEnableCatchANRException(boolean b) { enableCatchANRException = b; }
    public void setEnableANRMainThreadOnly(boolean b) { enableANRMainThreadOnly = b; }
    public void setEnableDumpAllThread(boolean b) { enableDumpAllThread = b; }
}
