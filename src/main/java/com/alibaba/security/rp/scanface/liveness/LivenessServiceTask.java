package com.alibaba.security.rp.scanface.liveness;

import com.alibaba.security.rp.scanface.RpCallback;
import com.alibaba.security.rp.utils.ServiceConnector;

/**
 * 等待独立刷脸服务连接(最多3秒)，连不上时直接上报设备信息
 */
public class LivenessServiceTask implements Runnable {
    final String token;
    final RpCallback callback;
    final ServiceConnector connector;

    public LivenessServiceTask(String token, RpCallback callback, ServiceConnector connector) {
        this.token = token;
        this.callback = callback;
        this.connector = connector;
    }

    @Override
    public void run() {
        long end = System.currentTimeMillis() + 3000;
        while (!connector.isConnected() && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                return;
            }
        }
        if (!connector.isConnected()) {
            DeviceInfoReporter.reportDeviceInfo(token, callback);
        }
    }
}
