// Stand-in for the Alibaba account UI SDK (aliuser): what the user typed on a login page.
package com.ali.user.mobile.model;

public class LoginParam {
    public String loginType;
    public String loginAccount;
    public String loginPassword;
    public String smsCode;
    public String source;
}
