package com.milavan.cnloginsdk.network.responseData;

/**
 * 手机号已被其他账号绑定
 */
public class CnMobileOtherOwner {

    private String accountId;
    private String nick;
    private String mobile;

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

}
