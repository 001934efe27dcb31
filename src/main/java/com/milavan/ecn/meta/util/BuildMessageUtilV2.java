/*
 * Builds a publish event for one target: PayloadElement.buildPayloadContent combines the target id
 * and parameter into the event payload, then the event gets version 3, the caller's event type and
 * an empty event id.
 */
package com.milavan.ecn.meta.util;

import com.milavan.ecn.meta.contants.VersionConst;
import com.milavan.ecn.meta.payload.PayloadElement;
import com.milavan.ecs.sdk.export.EventDatagram;

/**
 * 包名:com.milavan.ecn.meta.util
 * 描述:com.milavan.ecn.meta.util
 * 功能:消息快速构建工具
 */

public class BuildMessageUtilV2 {

    /**
     * 构建发布流水
     */
    public static EventDatagram buildPublishEvent(String targetId, String payload, String udaId, String eventType) {
        PayloadElement element = new PayloadElement();
        element.setTargetId(targetId);
        element.setParameter(payload);

        // Passing an empty trace id makes buildBaseEvent generate a fresh one.
        EventDatagram eventDatagram = BuildMessageUtil.buildBaseEvent(udaId, "publish", PayloadElement.buildPayloadContent(targetId, payload), "");
        eventDatagram.getSystem().setUdaVer(VersionConst.VERSION_3);
        eventDatagram.getData().setEventType(eventType);
        eventDatagram.getData().setEventId("");
        return eventDatagram;
    }
}
