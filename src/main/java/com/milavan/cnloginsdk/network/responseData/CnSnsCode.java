package com.milavan.cnloginsdk.network.responseData;

/**
 * 短信验证码凭证
 */
public class CnSnsCode {

    private String securityCode;

    public String getSecurityCode() {
        return securityCode;
    }

    public void setSecurityCode(String securityCode) {
        this.securityCode = securityCode;
    }

}
