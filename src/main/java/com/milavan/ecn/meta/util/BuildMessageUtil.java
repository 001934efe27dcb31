/*
 * Assembles the SDK request, event and response datagrams, each from a System part (build time and
 * protocol version), a Meta part (udaId and trace id) and a data part. Request and event builders
 * always stamp version 3. Responses are derived from a request: they echo its Meta and version and
 * mirror each request payload element with one result element for the same target. Private helpers
 * fill the parts and supply defaults, using version 2 for an empty version and a generated trace
 * id for an empty one.
 */
package com.milavan.ecn.meta.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.milavan.ecn.meta.contants.MessageConst;
import com.milavan.ecn.meta.contants.VersionConst;
import com.milavan.ecn.meta.payload.PayloadElement;
import com.milavan.ecn.meta.payload.ResponsePayloadElement;
import com.milavan.ecs.sdk.export.EventData;
import com.milavan.ecs.sdk.export.EventDatagram;
import com.milavan.ecs.sdk.export.Meta;
import com.milavan.ecs.sdk.export.RequestData;
import com.milavan.ecs.sdk.export.RequestDatagram;
import com.milavan.ecs.sdk.export.ResponseData;
import com.milavan.ecs.sdk.export.ResponseDatagram;
import com.milavan.ecs.sdk.export.Status;
import com.milavan.ecs.sdk.export.System;

import java.util.ArrayList;
import java.util.List;

/**
 * 包名:com.milavan.ecn.meta.util
 * 描述:com.milavan.ecn.meta.util
 * 功能:消息快速构建工具
 */

public class BuildMessageUtil {

    /**
     * 构建基础的RequestDatagram(请求流水）
     *
     * @param udaId   接口id
     * @param action  接口事件
     * @param payload payload对象
     * @param traceId traceId
     * @return requestDatagram
     */
    public static RequestDatagram buildBaseRequest(String udaId, String action, PayloadElement payload, String traceId) {
        // A null payload leaves the list empty, so the request carries an empty JSON array rather
        // than a list holding null.
        List<PayloadElement> payloadElementList = new ArrayList<>(1);
        if (payload != null) {
            payloadElementList.add(payload);
        }
        return buildBaseRequestByPayloadList(udaId, action, payloadElementList, traceId);
    }

    /**
     * 通过 payloadList 构建request
     */
    public static RequestDatagram buildBaseRequestByPayloadList(String udaId, String action, List<PayloadElement> payloadElementList, String traceId) {
        RequestDatagram requestDatagram = new RequestDatagram();
        // Requests are always marked version 3, so the version 2 fallback in buildSystemInfo never
        // applies here.
        requestDatagram.setSystem(buildSystemInfo(VersionConst.VERSION_3));
        // An empty traceId is replaced with a generated one, so callers may pass "" to start a new
        // trace.
        requestDatagram.setMeta(buildMetaInfo(udaId, traceId));
        requestDatagram.setData(buildRequestData(action, payloadElementList));
        return requestDatagram;
    }


    /**
     * 构建基础eventDatagram(事件流水）
     *
     * @param udaId   接口id
     * @param event   事件类型
     * @param payload payload对象
     * @param traceId traceId
     * @return eventDatagram
     */
    public static EventDatagram buildBaseEvent(String udaId, String event, String payload, String traceId) {
        System system = buildSystemInfo(VersionConst.VERSION_3);
        Meta meta = buildMetaInfo(udaId, traceId);
        // The event payload string is stored as given, with no JSON serialization, unlike request
        // payload lists.
        EventData data = buildEventData(event, payload);
        EventDatagram eventDatagram = new EventDatagram();
        eventDatagram.setSystem(system);
        eventDatagram.setMeta(meta);
        eventDatagram.setData(data);
        return eventDatagram;
    }


    /**
     * 构建system信息
     *
     * @param version version
     * @return System
     */
    private static System buildSystemInfo(String version) {
        System system = new System();
        // The time is the local clock in epoch milliseconds at build time, so a response gets its
        // own time rather than the request's.
        system.setTime(java.lang.System.currentTimeMillis());
        // Only responses pass a version that can be empty, so a request without udaVer gets a
        // version 2 response.
        if (TextUtils.isEmpty(version)) {
            system.setUdaVer(VersionConst.VERSION_2);
        } else {
            system.setUdaVer(version);
        }
        return system;
    }

    /**
     * 构建消息的meta
     *
     * @param udaId   interfaceid
     * @param traceId traceid
     * @return meta
     */
    private static Meta buildMetaInfo(String udaId, String traceId) {
        Meta meta = new Meta();
        meta.setUdaId(udaId);
        // Example: BuildMessageUtilV2 passes "" as traceId through buildBaseEvent, so its event
        // gets UuidUtil.getUuid32() as its trace id.
        if (TextUtils.isEmpty(traceId)) {
            meta.setTraceId(UuidUtil.getUuid32());
        } else {
            meta.setTraceId(traceId);
        }
        return meta;
    }

    /**
     * 构建请求的data
     *
     * @param actionName  actionName
     * @param payloadList payload对象列表
     * @return requestData
     */
    private static RequestData buildRequestData(String actionName, List<PayloadElement> payloadList) {
        RequestData data = new RequestData();
        data.setCommand(actionName);
        // A non-null list is serialized by fastjson even when it is empty, and only a null list
        // falls back to the constant empty array string.
        if (payloadList != null) {
            data.setPayload(com.alibaba.fastjson.JSON.toJSONString(payloadList));
        } else {
            data.setPayload(MessageConst.EMPTY_JSON_ARRAY_STR);
        }
        return data;
    }

    /**
     * 构建事件的data
     *
     * @param eventType eventType
     * @param payload   payload对象
     * @return eventData
     */
    private static EventData buildEventData(String eventType, String payload) {
        EventData data = new EventData();
        data.setEvent(eventType);
        data.setPayload(payload);
        return data;
    }


    /**
     * 通过 requestDatagram 构建一个基础的 responseDadatgram
     *
     * @param requestDatagram requestDatagram
     */
    private static ResponseDatagram buildBaseResponse(RequestDatagram requestDatagram) {
        ResponseDatagram responseDatagram = new ResponseDatagram();
        // The request must have a System part, because its version is read here without a check.
        String oldVer = requestDatagram.getSystem().getUdaVer();
        responseDatagram.setSystem(buildSystemInfo(oldVer));
        // The request's Meta is set on the response, so the same udaId and trace id come back to
        // the caller.
        responseDatagram.setMeta(requestDatagram.getMeta());

        ResponseData responseData = new ResponseData();
        // These defaults describe a successful, non-root reply with no payload, and the public
        // overload overwrites success, code, message and payload.
        responseData.setSuccess(true);
        responseData.setMessage("");
        responseData.setRootFlag(false);
        responseData.setPayload(MessageConst.EMPTY_JSON_ARRAY_STR);

        responseDatagram.setData(responseData);
        return responseDatagram;
    }

    /**
     * 构造响应
     *
     * @param requestDatagram 请求datagram
     * @param success         成功标识
     * @param code            失败编码
     * @param message         失败原因
     */
    public static ResponseDatagram buildBaseResponse(RequestDatagram requestDatagram, boolean success, String code, String message) {
        ResponseDatagram responseDatagram = buildBaseResponse(requestDatagram);
        responseDatagram.getData().setSuccess(success);
        responseDatagram.getData().setCode(code);
        responseDatagram.getData().setMessage(message);

        String payloadStr = requestDatagram.getData().getPayload();

        // The payload is first parsed untyped only to test its shape, and anything but a JSON
        // array, such as a single object, leaves the response payload as the empty array.
        Object payload = JSON.parse(payloadStr);
        String reponsedPayloadStr = MessageConst.EMPTY_JSON_ARRAY_STR;
        if (payload instanceof JSONArray) {
            // Example: a request payload of two elements with targetId "a" and "b" yields response
            // elements for "a" then "b", each with this call's success, code and message and an
            // empty last field.
            List<PayloadElement> payloadElementList = JSONArray.parseArray(payloadStr, PayloadElement.class);
            if (payloadElementList != null) {
                List<ResponsePayloadElement> responsePayloadElementList = new ArrayList<>(payloadElementList.size());
                for (PayloadElement payloadElement : payloadElementList) {
                    responsePayloadElementList.add(new ResponsePayloadElement(payloadElement.getTargetId(), success, code, message, ""));
                }
                reponsedPayloadStr = JSON.toJSONString(responsePayloadElementList);
            }
        }
        responseDatagram.getData().setPayload(reponsedPayloadStr);
        return responseDatagram;
    }

    /**
     * 构建返回错误
     *
     * @param requestDatagram 请求流水
     * @param code            错误码
     * @param message         错误信息
     */
    public static ResponseDatagram buildErrorResponse(RequestDatagram requestDatagram, String code, String message) {
        // Error and success responses differ only in the success flag, and in both the code and
        // message are forwarded and copied into every payload element.
        return buildBaseResponse(requestDatagram, false, code, message);
    }

    /**
     * 构建返回成功
     *
     * @param requestDatagram 请求流水
     * @param code            错误码
     * @param message         错误信息
     */
    public static ResponseDatagram buildSuccessResponse(RequestDatagram requestDatagram, String code, String message) {
        return buildBaseResponse(requestDatagram, true, code, message);
    }


    /**
     * 构建状态对象
     *
     * @param status 状态值
     */
    public static Status buildStatus(int status) {
        Status s = new Status();
        s.setStatus(status);
        return s;
    }
}
