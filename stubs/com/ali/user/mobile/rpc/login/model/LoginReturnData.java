// Stand-in for the Alibaba account UI SDK (aliuser): data of a login answer.
package com.ali.user.mobile.rpc.login.model;

import java.util.Map;

public class LoginReturnData {
    public String sid;
    public String userId;
    public String nick;
    public String oneTimeToken;
    public long expires;
    public Map<String, String> extMap;
}
