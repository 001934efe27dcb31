package com.milavan.ecs.device.sdk.channel;

import com.alibaba.fastjson.JSON;

/**
 * A channel connecting or losing its broker: which channel (source) and which broker URL.
 */
public class ConnectionEvent {
    private String source;
    private String targetUrl;


    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
