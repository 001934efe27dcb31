package com.milavan.wos.rfsuites.entity;

import java.io.Serializable;

/**
 * Carrier for one business probe result. Five PingPayload slots hold ping figures for separate
 * targets, next to the request identifiers and the response fields.
 */
public class BizPayloadEntity implements Serializable {

    public String un_signal;
    public String type;
    public PingPayload taobaoPing;
    public PingPayload dns1Ping;
    public PingPayload dns2Ping;
    public PingPayload gatewayPing;
    public PingPayload wmsPing;
    public String oss_path;
    public String api_path;
    public String traceId;
    public String requestId;
    public String biz_trade;
    public String code;
    public String exData;
    public String respTime;
    public String error;
    public String biz_name;
    public String page;
    public int testCode;

    /**
     * Ping figures for one target, identified by ip and domain.
     */
    public static class PingPayload {
        public double loss;
        public double min;
        public double avg;
        public double max;
        public int success;
        public String ip;
        public String domain;
    }


}
