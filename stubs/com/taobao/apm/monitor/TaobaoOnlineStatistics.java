// Stand-in for the Taobao APM SDK: its switches.
package com.taobao.apm.monitor;

public class TaobaoOnlineStatistics {
    public static boolean sUseWatchAtlasBundle = true;
    public static boolean sUseMotuWatch = true;
    public static boolean sTestAppMonitorLog = false;
}
