/*
 * Kinds of message reported by RMessage.getCategory, for example TagData for MultiTagMessage.
 */
package com.milavan.rlab.rfid.collection.message;

public enum RMessageCategory {

    /**
     * 数据消息
     */
    TagData,

    /**
     * 读写器状态
     */
    ReaderStatusEvent,

    /**
     * 工作状态
     */
    WorkStatusEvent,

    /**
     * 天线状态
     */
    AntennaStatusEvent,

    /**
     * 配置修改
     */
    ConfigChangedEvent;

}
