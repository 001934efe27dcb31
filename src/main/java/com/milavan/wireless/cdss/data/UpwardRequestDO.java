package com.milavan.wireless.cdss.data;

/**
 * A row of user_data_upload_snapshot.
 */
public class UpwardRequestDO {
    public long id;
    public long gmtCreate;
    public long gmtModified;
    public String userId;
    public String localId;
    public String topic;
    public String uuid;
    public String data;
    public int method;
    public int status;

    @Override
    public String toString() {
        return "UpwardRequestDO{id=" + id + ", topic=" + topic + ", localId=" + localId + ", uuid=" + uuid + ", status=" + status + "}";
    }
}
