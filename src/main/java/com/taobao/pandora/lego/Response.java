/*
 * Integer codes that UriProxy and Router pass to Callback.onError to say why a route failed.
 */
package com.taobao.pandora.lego;

/**
 * 路由请求结果代码
 */
public class Response {
    public static final int OK = 0;
    public static final int URL_INVALID = 1;//Uri解析异常
    public static final int ROUTER_NOT_FOUND = 3;//入口路由不存在
    public static final int RENDER_NOT_FOUND = 4;//最终渲染路由不存在

    public int code;
}
