package com.milavan.wireless.cdss.core.persistence;

import com.milavan.wireless.cdss.data.UpwardRequestDO;
import com.milavan.wireless.cdss.data.UpwardRequestOption;

import java.util.List;
import java.util.Map;

public interface UpwardRequestDAO {

    Map<UpwardRequestDO, String> saveUpwardRequest(List<UpwardRequestDO> upwardRequestDOList);

    List<UpwardRequestDO> queryUpwardRequestList(UpwardRequestOption upwardRequestOption);

    void updateUpwardRequestStatus(UpwardRequestOption upwardRequestOption);

    void deleteUpwardRequest(UpwardRequestOption upwardRequestOption);
}
