/*
 * Enumerates the app's result codes, each pairing a numeric code with a user-facing message;
 * ExceptionCheck chooses among them for caught exceptions.
 */
package com.milavan.common.business.datamanager.exception;

/**
 * app使用的错误码
 *
 * 0只给成功的情况
 */
public enum ExceptionCode {
	SUCCESS(0, "成功"),
    SERVER_CLOSED(1, "服务端关闭连接"),// 连接中断
    CONNECT_ERROR(2, "亲，无法连接网络,请检查网络!"),// 连接错误
    CONNECT_TIMEOUT(3, "亲~ 当前网络不太给力哦"),// 连接超时
    SOCKET_TIMEOUT(4, "亲~ 当前网络不太给力哦"),// 读取超时
    ENCODING_ERROR(5, "编码错误"),
    PROTOCOL_ERROR(6, "协议错误"),// 协议错误
    IO_ERROR(7, "数据读取错误"),// 数据读取错误
    PARAM_ERROR(8, "请求异常，请稍后再试"),
    UNKNOWN_ERROR(9, "服务器忙，请稍后再试"),
    
    GET_FAIL(16, "获取内容失败"), // 数据为空，或者没有数据
    CONNECTION_ERROR(17, "亲~ 当前网络不太给力哦"),
    
    UI_RUN_ERR(32, "图层绘制异常"),// ui 线程 CalledFromWrongThreadException
    
    NEED_USER_LOGIN(256, "未登录"),// 应用内异常状态， 需要登陆获取用户信息
	SESSION_EXPIRED(257, "亲,需要登录才能进行此操作!");// session过期 
    
	/**
	 * Values are not contiguous: transport errors use 1 to 9, content and connection 16 to 17, UI
	 * 32, and login states 256 to 257.
	 */
	public final int code;
	public final String msg;
	
	private ExceptionCode(int code, String msg) {
		this.code = code;
		this.msg = msg;
	}
	
}
