package com.milavan.cnloginsdk.ui.fragment;

import com.ali.user.mobile.login.ui.RegProtocolDialog;

/**
 * 短信登录时新手机号的注册协议提示
 */
public class MilavanProtocolDialog extends RegProtocolDialog {

    @Override
    protected String getMessage() {
        return "该手机号尚未注册 milavan 账号，同意《milavan 服务条款》《隐私权政策》后将为您注册并登录";
    }
}
