// Stand-in for the Taobao APM SDK: how page visibility is measured.
package com.taobao.monitor.impl.common;

public enum PageVisibleAlgorithm {
    SHADOW, WINDOW
}
