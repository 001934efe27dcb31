/*
 * Holds the two MQTT channel names, aliyun and link, as shared strings.
 */
package com.milavan.ecs.device.sdk.mqtt.constant;

public class MqttConst {
    public static String ALIYUN_CHANNEL = "aliyun";
    public static String LINK_CHANNEL = "link";
}
