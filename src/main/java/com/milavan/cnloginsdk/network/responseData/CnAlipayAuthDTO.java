package com.milavan.cnloginsdk.network.responseData;

import java.util.List;

/**
 * 支付宝授权结果
 */
public class CnAlipayAuthDTO {

    private String status;
    private List<CnAccountsInfo> accountsInfo;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<CnAccountsInfo> getAccountsInfo() {
        return accountsInfo;
    }

    public void setAccountsInfo(List<CnAccountsInfo> accountsInfo) {
        this.accountsInfo = accountsInfo;
    }

}
