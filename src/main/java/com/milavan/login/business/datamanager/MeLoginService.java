/*
 * Wraps a user name and password in a request object and passes it, with the caller's callback and
 * the expected reply class, to the shared query helper under the login API key. The reply class
 * names the fields a login answer can carry: user id, key, and an error code with its description.
 */
package com.milavan.login.business.datamanager;

import com.milavan.common.business.datamanager.QueryUtils;
import com.milavan.common.business.datamanager.bean.RequestParameter;
import com.milavan.common.business.datamanager.callback.CallBack;
import com.milavan.login.business.datamanager.api.LoginApiEx;

import java.io.Serializable;

public class MeLoginService {
    public static class MeLoginRequest extends RequestParameter {
        public String userName;
        public String password;

        public MeLoginRequest(String userName, String password) {
            this.userName = userName;
            this.password = password;
        }
    }

    public static class MeLoginResponse implements Serializable {
        public String userId;

        public String key;

        public String errCode;

        public String errDesc;
    }

    public static void login(CallBack callBack, String userName, String password) {
        MeLoginRequest request = new MeLoginRequest(userName, password);

        //发起数据请求
        QueryUtils.doQuery(LoginApiEx.mtop_taobao_wmpbasicservice_login, request, callBack, MeLoginResponse.class);
    }
}
