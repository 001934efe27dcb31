package com.milavan.wireless.cdss.monitor.sync.domain;

/**
 * Ack of one row: sync id, uuid, method, success and message.
 */
public class UUIDDataAck {
    public String sn;
    public String id;
    public int m;
    public boolean s;
    public String msg;
}
