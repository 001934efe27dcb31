package com.milavan.wireless.cdss.data;

import java.util.ArrayList;
import java.util.List;

/**
 * Filter over user_data_upload_snapshot. Negative id, method and status mean "any"; a
 * gmtCreateBefore of 0 means no time limit.
 */
public class UpwardRequestOption {
    public String userId;
    public String localId;
    public String topic;
    public String uuid;
    public long id = -1;
    public int method = -1;
    public int status = -1;
    public int statusUpdate = -1;
    public long gmtCreateBefore;

    private final List<Long> idList = new ArrayList<Long>();

    public List<Long> getIdList() {
        return idList;
    }

    @Override
    public String toString() {
        return "UpwardRequestOption{userId=" + userId + ", topic=" + topic + ", localId=" + localId + ", status=" + status + ", statusUpdate=" + statusUpdate + "}";
    }
}
