package com.milavan.cnloginsdk.network.responseData;

/**
 * milavan 用户信息
 */
public class CnUserInfo {

    private String name;
    private Integer gender;
    private String loginId;
    private String certNo;
    private Boolean canModifyNick;
    private String securityMobile;
    private CnAccountVerifyDTO cnAccountVerifyDTO;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getGender() {
        return gender;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    public String getLoginId() {
        return loginId;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public String getCertNo() {
        return certNo;
    }

    public void setCertNo(String certNo) {
        this.certNo = certNo;
    }

    public Boolean getCanModifyNick() {
        return canModifyNick;
    }

    public void setCanModifyNick(Boolean canModifyNick) {
        this.canModifyNick = canModifyNick;
    }

    public String getSecurityMobile() {
        return securityMobile;
    }

    public void setSecurityMobile(String securityMobile) {
        this.securityMobile = securityMobile;
    }

    public CnAccountVerifyDTO getCnAccountVerifyDTO() {
        return cnAccountVerifyDTO;
    }

    public void setCnAccountVerifyDTO(CnAccountVerifyDTO cnAccountVerifyDTO) {
        this.cnAccountVerifyDTO = cnAccountVerifyDTO;
    }

}
