package com.milavan.ecs.edgecomputenode.model.descriptor;

import com.alibaba.fastjson.JSON;
import com.milavan.ecs.device.sdk.util.CertificationType;

/**
 * Everything a channel needs to log in to its broker and the topics it uses.
 */
public class MqttConnectionInfo {
    private String deviceName;
    private String deviceId;
    private String productKey;
    private String brokerUrl;
    private String clientId;
    private String userName;
    private String userPwd;
    private String commandTopic;
    private String eventTopic;
    private String rrpcRequestTopic;
    private String rrpcResponseTopic;
    private CertificationType certificationType;
    private boolean sslOpen;


    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getProductKey() {
        return productKey;
    }

    public void setProductKey(String productKey) {
        this.productKey = productKey;
    }

    public String getBrokerUrl() {
        return brokerUrl;
    }

    public void setBrokerUrl(String brokerUrl) {
        this.brokerUrl = brokerUrl;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPwd() {
        return userPwd;
    }

    public void setUserPwd(String userPwd) {
        this.userPwd = userPwd;
    }

    public String getCommandTopic() {
        return commandTopic;
    }

    public void setCommandTopic(String commandTopic) {
        this.commandTopic = commandTopic;
    }

    public String getEventTopic() {
        return eventTopic;
    }

    public void setEventTopic(String eventTopic) {
        this.eventTopic = eventTopic;
    }

    public String getRrpcRequestTopic() {
        return rrpcRequestTopic;
    }

    public void setRrpcRequestTopic(String rrpcRequestTopic) {
        this.rrpcRequestTopic = rrpcRequestTopic;
    }

    public String getRrpcResponseTopic() {
        return rrpcResponseTopic;
    }

    public void setRrpcResponseTopic(String rrpcResponseTopic) {
        this.rrpcResponseTopic = rrpcResponseTopic;
    }

    public CertificationType getCertificationType() {
        return certificationType;
    }

    public void setCertificationType(CertificationType certificationType) {
        this.certificationType = certificationType;
    }

    public boolean isSslOpen() {
        return sslOpen;
    }

    public void setSslOpen(boolean sslOpen) {
        this.sslOpen = sslOpen;
    }

    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
