package com.milavan.wireless.cdss.monitor.alarm;

import com.alibaba.fastjson.JSON;

public class ErrorLog {
    public String eventType;
    public String errorMessage;
    public String userId;
    public String topic;

    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
