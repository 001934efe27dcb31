package com.milavan.wireless.cdss.data;

public class SyncTopic {
    public String topic;
    public String sequence;
    public String version;
    public String dbInfo;
    public int storeType;

    public SyncTopic() {
    }
}
