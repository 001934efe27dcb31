package com.milavan.cnloginsdk.network.responseData;

/**
 * 实人认证token
 */
public class CnVerifyToken {

    private String verifyToken;
    private String url;

    public String getVerifyToken() {
        return verifyToken;
    }

    public void setVerifyToken(String verifyToken) {
        this.verifyToken = verifyToken;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
