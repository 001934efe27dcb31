package com.milavan.wireless.cdss.db.data;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * The tables made for a topic at a version, and whether making them succeeded.
 */
public class SchemaConfigDO {
    private String version;
    private String topic;
    private int storeType;
    private List<DBInfo> dbInfoList;
    private boolean success;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public int getStoreType() {
        return storeType;
    }

    public void setStoreType(int storeType) {
        this.storeType = storeType;
    }

    public List<DBInfo> getDbInfoList() {
        return dbInfoList;
    }

    public void setDbInfoList(List<DBInfo> dbInfoList) {
        this.dbInfoList = dbInfoList;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * Pushed rows are written only into tables that were made.
     */
    @JSONField(serialize = false)
    public boolean isNeedSyncData() {
        return success && dbInfoList != null && !dbInfoList.isEmpty();
    }
}
