package com.milavan.wireless.cdss.monitor.sync.domain;

import java.util.List;

/**
 * Ack of one pushed update: topic, user and its rows.
 */
public class TopicDataAck {
    public String t;
    public String u;
    public List<UUIDDataAck> r;
}
