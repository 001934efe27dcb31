package com.milavan.cnloginsdk.config;

import com.taobao.tao.remotebusiness.login.MultiAccountRemoteLogin;

/**
 * mtop 多账号登录: "milavan" 为 milavan 账号，其余为淘宝账号
 */
public abstract class CnMultiAccountRemoteLogin implements MultiAccountRemoteLogin {
}
