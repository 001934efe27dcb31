/*
 * Enumerates two cloud protocols, each carrying a channel name taken from MqttConst and returned
 * by getName.
 */
package com.milavan.ecs.device.sdk.mqtt;

import com.milavan.ecs.device.sdk.mqtt.constant.MqttConst;

public enum CloudProtocol {

    LINK(MqttConst.LINK_CHANNEL),
    ALIYUN(MqttConst.ALIYUN_CHANNEL);

    private String name;

    CloudProtocol(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
