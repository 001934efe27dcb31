/*
 * Declares the login API key through the inherited declare helper, giving it a name, a version
 * string, a flag and a label.
 */
package com.milavan.login.business.datamanager.api;

import com.milavan.common.business.datamanager.ApiProvider;

public class LoginApiEx extends ApiProvider {
    public static final String mtop_taobao_wmpbasicservice_login = declare("mtop.taobao.wmpbasicservice.login", "1.0", false, "大宝无线登录");

}
