// Stand-in for the Taobao APM SDK: per-page visible thresholds.
package com.taobao.monitor.impl.processor.launcher;

import java.util.HashMap;
import java.util.Map;

public class PageCalculateThreshold {
    private static final Map<String, Float> PERCENT = new HashMap<>();

    public static synchronized void setPageVisiblePercent(String page, float percent) {
        PERCENT.put(page, percent);
    }

    public static synchronized float getPageVisiblePercent(String page) {
        Float f = PERCENT.get(page);
        return f == null ? 0.7f : f;
    }
}
