/*
 * Callback that MonitorActivity invokes on each registered listener when the activity is
 * destroyed.
 */
package com.milavan.common.activity;

/**
 * 页面生命周期监控器
 */
public interface ActivityMonitor {
    void onDestroy();
}
