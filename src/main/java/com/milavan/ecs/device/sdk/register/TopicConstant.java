/*
 * MQTT topic suffixes for RRPC request and response, plus command and event topics: /get and
 * /update for link, /command and /event for aliyun.
 */
package com.milavan.ecs.device.sdk.register;

public class TopicConstant {

    public static final String RRPC_REQUEST_TOPIC = "/rrpc/request";
    public static final String RRPC_RESPONSE_TOPIC = "/rrpc/response";
    public static final String COMMAND_TOPIC_LINK = "/get";
    public static final String EVENT_TOPIC_LINK = "/update";
    public static final String COMMAND_TOPIC_ALIYUN = "/command";
    public static final String EVENT_TOPIC_ALIYUN = "/event";

}
