package com.milavan.cnloginsdk.network.responseData;

import java.util.List;

/**
 * milavan 用户全量信息
 */
public class CnFullInfo {

    private CnUserInfo cnUserInfo;
    private List<CnCompanyInfo> cnCompanyInfos;

    public CnUserInfo getCnUserInfo() {
        return cnUserInfo;
    }

    public void setCnUserInfo(CnUserInfo cnUserInfo) {
        this.cnUserInfo = cnUserInfo;
    }

    public List<CnCompanyInfo> getCnCompanyInfos() {
        return cnCompanyInfos;
    }

    public void setCnCompanyInfos(List<CnCompanyInfo> cnCompanyInfos) {
        this.cnCompanyInfos = cnCompanyInfos;
    }

}
