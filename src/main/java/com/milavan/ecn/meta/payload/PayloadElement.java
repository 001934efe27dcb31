package com.milavan.ecn.meta.payload;

import com.alibaba.fastjson.JSON;

import java.util.Collections;

/**
 * One element of a request or event payload: the target it is for and its parameter text.
 */
public class PayloadElement {
    private String targetId;
    private String parameter;

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getParameter() {
        return parameter;
    }

    public void setParameter(String parameter) {
        this.parameter = parameter;
    }

    /**
     * The payload text of one element: [{"parameter":…,"targetId":…}].
     */
    public static String buildPayloadContent(String targetId, String payload) {
        PayloadElement element = new PayloadElement();
        element.setTargetId(targetId);
        element.setParameter(payload);
        return JSON.toJSONString(Collections.singletonList(element));
    }
}
