/*
 * Gathers scene identifiers as string constants. The private constructor blocks instances, so the
 * class only holds these values, which mix capitalised and lower-camel spellings exactly as
 * written and must be matched as such.
 */
package com.milavan.cnloginsdk.config;

/**
 * 场景描述
 *
 */
public class CNScene {
    private CNScene(){}

    /**
     * 识别
     */
    public static final String CN_RECOGNIZE = "Recognize";
    /**
     * 切换公司
     */
    public static final String CN_SWITCH_COMPANY = "SwitchCompany";
    /**
     * 公司详情
     */
    public static final String CN_COMPANY_DETAIL = "CompanyDetail";
    /**
     * 账号列表
     */
    public static final String CN_ACCOUNT_LIST = "AccountList";
    /**
     * 用户信息
     */
    public static final String CN_USER_INFO = "UserInfo";
    /**
     * 改手机号
     */
    public static final String CN_CHANGE_MOBILE = "changeMobile";

    /**
     * 绑定支付宝
     */
    public static final String CN_BIND_ALIPAY = "nativeBindAlipay";
}
