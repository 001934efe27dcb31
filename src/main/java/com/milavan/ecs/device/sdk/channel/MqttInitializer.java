/*
 * Holds MQTT QoS, wait time and connection parameters for a channel. The no-argument form takes
 * QoS and wait time from Constant; the other copies them, plus four connection options, from an
 * MqttConfig. The QoS and wait-time setters return this so calls can be chained.
 */
package com.milavan.ecs.device.sdk.channel;

import com.milavan.ecs.base.constant.Constant;

public class MqttInitializer implements ProtocInitializer {

    private int qos = Constant.MQTT_QOS;
    private int timeToWaitInMillis = Constant.MQTT_TIME_TO_WAIT_IN_MS;
    private MqttConnectParameters connectOpts;

    public MqttInitializer() {
        this.connectOpts = new MqttConnectParameters();
    }

    /**
     * Only auto-reconnect, clean session, keep-alive and max in-flight are copied into the new
     * connection parameters.
     */
    public MqttInitializer(MqttConfig mqttConfig) {
        this.qos = mqttConfig.getQos();
        this.timeToWaitInMillis = mqttConfig.getTimeToWaitInMillis();
        this.connectOpts = new MqttConnectParameters();
        this.connectOpts.setAutoReconnect(mqttConfig.isAutoReconnect());
        this.connectOpts.setCleanSession(mqttConfig.isCleanSession());
        this.connectOpts.setKeepAliveInterval(mqttConfig.getKeepAliveInterval());
        this.connectOpts.setMaxInflight(mqttConfig.getMaxInflight());
    }

    public MqttConnectParameters getConnectOpts() {
        return connectOpts;
    }

    /**
     * Package-private, so only classes in this package can replace the connection parameters.
     */
    MqttInitializer setConnectOpts(MqttConnectParameters connectOpts) {
        this.connectOpts = connectOpts;
        return this;
    }

    public int getQos() {
        return qos;
    }

    public MqttInitializer setQos(int qos) {
        this.qos = qos;
        return this;
    }

    public int getTimeToWaitInMillis() {
        return timeToWaitInMillis;
    }

    public MqttInitializer setTimeToWaitInMillis(int timeToWaitInMillis) {
        this.timeToWaitInMillis = timeToWaitInMillis;
        return this;
    }
}
