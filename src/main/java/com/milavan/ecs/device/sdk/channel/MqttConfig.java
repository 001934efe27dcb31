package com.milavan.ecs.device.sdk.channel;

import com.alibaba.fastjson.JSON;

/**
 * How a device reaches its broker: through a register URL or given broker credentials.
 */
public class MqttConfig {
    private String deviceId;
    private String deviceName;
    private String registerUrl;
    private String signKey;
    private String brokerIP;
    private String brokerPort;
    private String productKey;
    private String deviceSecret;
    private int keepAliveInterval;
    private int maxInflight;
    private int timeToWaitInMillis;
    private int qos;
    private boolean autoReconnect;
    private boolean cleanSession;
    private boolean sslOpen;


    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getRegisterUrl() {
        return registerUrl;
    }

    public void setRegisterUrl(String registerUrl) {
        this.registerUrl = registerUrl;
    }

    public String getSignKey() {
        return signKey;
    }

    public void setSignKey(String signKey) {
        this.signKey = signKey;
    }

    public String getBrokerIP() {
        return brokerIP;
    }

    public void setBrokerIP(String brokerIP) {
        this.brokerIP = brokerIP;
    }

    public String getBrokerPort() {
        return brokerPort;
    }

    public void setBrokerPort(String brokerPort) {
        this.brokerPort = brokerPort;
    }

    public String getProductKey() {
        return productKey;
    }

    public void setProductKey(String productKey) {
        this.productKey = productKey;
    }

    public String getDeviceSecret() {
        return deviceSecret;
    }

    public void setDeviceSecret(String deviceSecret) {
        this.deviceSecret = deviceSecret;
    }

    public int getKeepAliveInterval() {
        return keepAliveInterval;
    }

    public void setKeepAliveInterval(int keepAliveInterval) {
        this.keepAliveInterval = keepAliveInterval;
    }

    public int getMaxInflight() {
        return maxInflight;
    }

    public void setMaxInflight(int maxInflight) {
        this.maxInflight = maxInflight;
    }

    public int getTimeToWaitInMillis() {
        return timeToWaitInMillis;
    }

    public void setTimeToWaitInMillis(int timeToWaitInMillis) {
        this.timeToWaitInMillis = timeToWaitInMillis;
    }

    public int getQos() {
        return qos;
    }

    public void setQos(int qos) {
        this.qos = qos;
    }

    public boolean isAutoReconnect() {
        return autoReconnect;
    }

    public void setAutoReconnect(boolean autoReconnect) {
        this.autoReconnect = autoReconnect;
    }

    public boolean isCleanSession() {
        return cleanSession;
    }

    public void setCleanSession(boolean cleanSession) {
        this.cleanSession = cleanSession;
    }

    public boolean isSslOpen() {
        return sslOpen;
    }

    public void setSslOpen(boolean sslOpen) {
        this.sslOpen = sslOpen;
    }

    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
