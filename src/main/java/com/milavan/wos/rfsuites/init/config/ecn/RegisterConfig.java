/*
 * Holds the settings for registering a node: whether to register automatically, the group code,
 * register URL, device name and id, and secret. These are plain getters and setters with no checks
 * on the values. toString prints only the URL, device name and device id, and leaves out the group
 * code, secret and auto-register flag.
 */
package com.milavan.wos.rfsuites.init.config.ecn;

public class RegisterConfig {

    /**
     * 是否自动注册
     */
    private boolean isAutoRegister;

    /**
     * The field already starts with "is", so the getter keeps that name and the setter is
     * setAutoRegister.
     */
    public boolean isAutoRegister() {
        return isAutoRegister;
    }

    public void setAutoRegister(boolean autoRegister) {
        isAutoRegister = autoRegister;
    }

    /**
     * 注册过程使用的分组
     */
    private String groupCode;

    /**
     * 注册地址
     */
    private String registerUrl;

    /**
     * 注册的节点信息
     */
    private String deviceName;
    /**
     * Has no comment of its own and belongs with deviceName under the node-information comment.
     */
    private String deviceUdaId;
    /**
     * 注册密钥
     */
    private String secret;

    public String getGroupCode() {
        return groupCode;
    }

    public void setGroupCode(String groupCode) {
        this.groupCode = groupCode;
    }

    public String getRegisterUrl() {
        return registerUrl;
    }

    public void setRegisterUrl(String registerUrl) {
        this.registerUrl = registerUrl;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceUdaId() {
        return deviceUdaId;
    }

    public void setDeviceUdaId(String deviceUdaId) {
        this.deviceUdaId = deviceUdaId;
    }

    public String getSecret() {
        return secret;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    @Override
    public String toString() {
        // Any field that was never set prints as the text null.
        return "RegisterConfig{" +
                "registerUrl='" + registerUrl + '\'' +
                ", deviceName='" + deviceName + '\'' +
                ", deviceUdaId='" + deviceUdaId + '\'' +
                '}';
    }

}
