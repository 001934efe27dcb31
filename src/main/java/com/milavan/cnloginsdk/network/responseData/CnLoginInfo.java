package com.milavan.cnloginsdk.network.responseData;

import java.util.Map;

/**
 * milavan 登录会话信息
 */
public class CnLoginInfo {

    private String sessionId;
    private String refreshToken;
    private Long cnAccountId;
    private Long employeeId;
    private Long sessionExpiredTime;
    private Long refreshTokenExpiredTime;
    private Map<String, Object> ext;

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public Long getCnAccountId() {
        return cnAccountId;
    }

    public void setCnAccountId(Long cnAccountId) {
        this.cnAccountId = cnAccountId;
    }

    public Long getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(Long employeeId) {
        this.employeeId = employeeId;
    }

    public Long getSessionExpiredTime() {
        return sessionExpiredTime;
    }

    public void setSessionExpiredTime(Long sessionExpiredTime) {
        this.sessionExpiredTime = sessionExpiredTime;
    }

    public Long getRefreshTokenExpiredTime() {
        return refreshTokenExpiredTime;
    }

    public void setRefreshTokenExpiredTime(Long refreshTokenExpiredTime) {
        this.refreshTokenExpiredTime = refreshTokenExpiredTime;
    }

    public Map<String, Object> getExt() {
        return ext;
    }

    public void setExt(Map<String, Object> ext) {
        this.ext = ext;
    }

}
