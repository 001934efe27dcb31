/*
 * Holds the URL prefixes, handler URI and environment key suffixes that RouterBuider and
 * RouterHelper read. The URI, host, scheme and suffix fields are static, so every instance shares
 * them and a change affects all instances, while the host prefixes belong to each instance.
 */
package com.milavan.one.common.urlrouter;

public class RouterConfig {

    public static String URI_PAGE_WEEX = "oneapp://weex-page";
    public static String WEB_PAGE_HOST = "web-page";
    public static String ONEAPP_SCHEME = "oneapp";

    //正式(真实线上)
    public String WEEX_URL_ONLINE = "https://cdn.example";
    //日常
    public String WEEX_URL_DAILY = "http://assets.daily.example";
    //预发
    public String WEEX_URL_PRE_ONLINE = "http://assets.daily.example";
    // 日常 地址
    public String H5_URL_DAILY = "http://h5.test.example/guoguo/oneapp/";
    // 预发 地址
    public String H5_URL_PRE_ONLINE = "http://h5.pre.example/guoguo/oneapp/";
    // 线上 地址
    public String H5_URL_ONLINE = "https://h5.online.example/guoguo/oneapp/";

    public String WEEX_ONEAPP_PROJECT = "/mcn/app-one-hybrid/";

    //日常
    public static String SUFFIX_DAILY = "_daily";

    //预发
    public static String SUFFIX_PRE_ONLINE = "_pre_online";

}
