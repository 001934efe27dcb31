package com.milavan.cnloginsdk.broadcast;

/**
 * 广播类型
 *
 */
public enum  CNLoginAction {
    /**
     * 登录成功
     */
    CN_NOTIFY_LOGIN_SUCCESS,
    /**
     *刷新登录态成功
     */
    CN_NOTIFY_SESSION_REFRESH_SUCCESS,
    /**
     *刷新登录态失败
     */
    CN_NOTIFY_SESSION_REFRESH_FAILED,
    /**
     * 登录失败
     */
    CN_NOTIFY_LOGIN_FAILED,
    /**
     * 登录取消
     */
    CN_NOTIFY_LOGIN_CANCEL,
    /**
     * 用户登录
     */
    CN_NOTIFY_USER_LOGIN,
    /**
     * 退出登录
     */
    CN_NOTIFY_LOGOUT,
    /**
     * 切换公司广播
     */
    CN_NOTIFY_SWITCH_COMPANY,
    /**
     * 修改头像
     */
    CN_NOTIFY_UPDATE_AVATAR,
    /**
     * 会话更新
     */
    CN_NOTIFY_SESSION_UPDATE,
    /**
     * 修改姓名成功
     */
    CN_NOTIFY_CORRECT_NAME_SUCCESS,
    /**
     * 修改手机号成功
     */
    CN_NOTIFY_CORRECT_MOBILE_SUCCESS,
    /**
     * 登录预校验错误
     */
    CN_NOTIFY_LOGIN_PRECHECK_ERROR
}
