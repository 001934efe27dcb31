package com.alibaba.security.rp.utils;

import com.alibaba.security.rp.scanface.liveness.LivenessServiceCallback;

/**
 * 连接独立进程的刷脸服务。本应用内置刷脸，不带独立服务，连接不会建立。
 */
public class ServiceConnector {
    private LivenessServiceCallback callback;

    public boolean connectService(LivenessServiceCallback callback) {
        this.callback = callback;
        return false;
    }

    public boolean isConnected() {
        return false;
    }
}
