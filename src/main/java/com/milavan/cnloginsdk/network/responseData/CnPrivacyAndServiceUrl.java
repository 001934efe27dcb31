/*
 * Plain mutable holder for two URL strings, one for the privacy policy and one for the service
 * agreement; both stay null until their setters are called.
 */
package com.milavan.cnloginsdk.network.responseData;

/**
 * 隐私、协议
 */
public class CnPrivacyAndServiceUrl {

    private String privacyUrl; // 隐私
    private String serviceUrl; // 协议

    public String getPrivacyUrl() {
        return privacyUrl;
    }

    public void setPrivacyUrl(String privacyUrl) {
        this.privacyUrl = privacyUrl;
    }

    public String getServiceUrl() {
        return serviceUrl;
    }

    public void setServiceUrl(String serviceUrl) {
        this.serviceUrl = serviceUrl;
    }
}
