// Stand-in for the Taobao APM adapter: its switches.
package com.taobao.monitor.adapter.common;

import com.taobao.monitor.impl.common.PageVisibleAlgorithm;

public class TBAPMConstants {
    public static boolean needTBExecutor = true;
    public static boolean open = true;
    public static PageVisibleAlgorithm defaultPageVisibleAlgorithm = PageVisibleAlgorithm.WINDOW;
}
