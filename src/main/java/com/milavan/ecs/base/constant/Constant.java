/*
 * Shared constants: the two pool names TaskManager passes as thread name formats, a device request
 * timeout, and MQTT defaults, of which QoS and wait time seed MqttInitializer and the version
 * seeds ProtocInfo.
 */
package com.milavan.ecs.base.constant;

public class Constant {

    /**
     * 全局线程池
     */
    public static final String DEVICE_REQUEST_THREAD_POOL_NAME = "device-request-thread-pool";
    public static final String DEVICE_EVENT_THREAD_POOL_NAME = "device-event-thread-pool";

    /**
     * 设备消息超时时间
     */
    public static final Integer DEVICE_REQUEST_TIMEOUT = 10;

    /**
     * MQTT参数
     */
    public static final String PROTOCOL_VERSION = "1.0";
    public static final int MQTT_MAX_IN_FLIGHT = 1000; //MQTT最大批量处理
    public static final int MQTT_QOS = 0; //MQTT消息QOS
    /**
     * 10000 ms is ten seconds, the wait MqttInitializer starts with.
     */
    public static final int MQTT_TIME_TO_WAIT_IN_MS = 10000; //MQTT超时时间ms
    public static final int MQTT_VERSION = 4;
    public static final int MQTT_KEEP_ALIVE_INTERVAL = 65;  //MQTT心跳时间

}
