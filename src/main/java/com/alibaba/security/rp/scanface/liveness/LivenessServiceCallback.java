package com.alibaba.security.rp.scanface.liveness;

import com.alibaba.security.rp.scanface.RpCallback;
import com.alibaba.security.rp.utils.ServiceConnector;

/**
 * 独立刷脸服务连上后上报设备信息
 */
public class LivenessServiceCallback {
    final ServiceConnector connector;
    final String token;
    final RpCallback callback;

    public LivenessServiceCallback(ServiceConnector connector, String token, RpCallback callback) {
        this.connector = connector;
        this.token = token;
        this.callback = callback;
    }

    public void onConnected() {
        DeviceInfoReporter.reportDeviceInfo(token, callback);
    }
}
