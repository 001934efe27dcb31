// Stand-in for the Alibaba account UI SDK (aliuser): kinds of login accounts.
package com.ali.user.mobile.login;

public enum LoginType {
    TAOBAO_ACCOUNT("taobao"),
    ALIPAY_ACCOUNT("alipay"),
    MOBILE("mobile");

    private final String type;

    LoginType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
