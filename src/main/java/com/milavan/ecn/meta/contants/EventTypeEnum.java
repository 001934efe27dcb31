/*
 * Event kinds whose toString returns the wire name, such as "requestResult", instead of the
 * constant name; code that needs the constant name must call name().
 */
package com.milavan.ecn.meta.contants;

/**
 * <p>Title:事件枚举 </p>
 *
 */
public enum EventTypeEnum {
    /**
     * 属性事件
     */
    EVENT_TYPE_PROPERTY("property"),

    /**
     * 事件
     */
    EVENT_TYPE_EVENT("event"),

    /**
     * 发送端业务消息回复。
     */
    EVENT_TYPE_RESPONSE("response"),

    /**
     * 请求结果
     */
    EVENT_TYPE_REQUEST_RESULT("requestResult"),

    /**
     * 执行结果
     */
    EVENT_TYPE_EXECUTE_RESULT("executeResult");

    EventTypeEnum(String type) {
        this.type = type;
    }

    private String type;

    @Override
    public String toString() {
        return this.type;
    }

}
