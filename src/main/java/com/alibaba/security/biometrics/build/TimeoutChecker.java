package com.alibaba.security.biometrics.build;

import android.os.SystemClock;

/**
 * 检测超时计时：start 之后超过给定毫秒数即为超时
 */
public class TimeoutChecker {
    /** 关心超时的一方；超时由其轮询 isTimeOut 得知 */
    public interface TimeoutListener {
    }

    private final int timeout;
    private TimeoutListener listener;
    private long startTime = -1;

    public TimeoutChecker(int timeout) {
        this.timeout = timeout;
    }

    public void setListener(TimeoutListener listener) {
        this.listener = listener;
    }

    public void start() {
        startTime = SystemClock.uptimeMillis();
    }

    public void stop() {
        startTime = -1;
    }

    public void reset() {
        startTime = -1;
    }

    public boolean isTimeOut() {
        return timeout > 0 && startTime >= 0 && SystemClock.uptimeMillis() - startTime > timeout;
    }
}
