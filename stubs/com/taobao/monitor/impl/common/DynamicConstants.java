// Stand-in for the Taobao APM SDK: its switches.
package com.taobao.monitor.impl.common;

public class DynamicConstants {
    public static boolean needShadowAlgorithm = false;
    public static boolean needNetwork = false;
    public static boolean needPageLoadPop = false;
}
