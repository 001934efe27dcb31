/* Stand-in for the Alibaba common service library: a logger service. */
package com.alibaba.android.common;

public interface ILogger {
    void logd(String tag, String msg);
}
