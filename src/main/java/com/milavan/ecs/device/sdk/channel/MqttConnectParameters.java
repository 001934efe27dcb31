package com.milavan.ecs.device.sdk.channel;

import com.milavan.ecs.base.constant.Constant;

/**
 * MQTT connect options of a channel.
 */
public class MqttConnectParameters {
    private boolean autoReconnect;
    private boolean cleanSession;
    private int keepAliveInterval = Constant.MQTT_KEEP_ALIVE_INTERVAL;
    private int maxInflight = Constant.MQTT_MAX_IN_FLIGHT;
    private int mqttVersion = Constant.MQTT_VERSION;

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

    public int getMqttVersion() {
        return mqttVersion;
    }
}
