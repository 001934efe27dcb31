/* Stand-in for the mtop SDK: the session a remote login produced. */
package com.taobao.tao.remotebusiness.login;

public class LoginContext {
    public String nickname;
    public String sid;
    public String userId;
}
