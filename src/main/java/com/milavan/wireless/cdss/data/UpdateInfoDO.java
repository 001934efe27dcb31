package com.milavan.wireless.cdss.data;

import java.util.ArrayList;
import java.util.List;

public class UpdateInfoDO {
    public String topic;
    public String sequence;
    public String data;

    private final List<DataRowDO> childList = new ArrayList<DataRowDO>();

    public List<DataRowDO> getChildList() {
        return childList;
    }
}
