/*
 * Holds the outcome of one request as filled in by MTopCallback: what tells whether the exchange
 * with the server happened, code and msg carry the status, and mtopBaseReturn keeps the raw
 * result. Subclasses may override process and clazzType to parse the returned data.
 */
package com.milavan.common.business.datamanager.bean;

import android.text.TextUtils;

import com.milavan.common.business.datamanager.exception.ExceptionCode;
import com.milavan.common.business.datamanager.remoteobject.mtop.MtopBaseReturn;

import java.io.Serializable;

/**
 * Mtop框架统一的返回参数封装.
 *  <code>what</code> 是请求是否成功的标识符
 *                             1. what=<b>OK</b>      表示接口调通了
 *                             2. what=<b>FAILED</b>  表示接口没有调通
 */
public class ResponseParameter implements Serializable {
	/**
	 * 接口调通的标识，任何与服务端交互成功，均为此标识
	 */
	public static int OK = 1;
	/**
	 * 接口没有调通的标识
	 */
	public static int FAILED;

	/**
	 * Stored as text; the int setter turns 200 into "200", which then equals Constants.SUCCESS.
	 */
	private String code;
	private String msg;
	private int what;
	/**mtop返回数据*/
	private MtopBaseReturn mtopBaseReturn;


	/**
	 * 取得code.
	 */
	public String getCode() {
		return this.code;
	}

	/**
	 * 设置code
	 *
	 * @param code
	 */
	public void setCode(int code) {
		this.code =  String.valueOf(code);
	}

	public void setCode(String code) {
		this.code = code;
	}

	/**
	 * msg为空时返回未知错误的提示
	 */
	public String getMsg() {
		// A null or empty msg yields the UNKNOWN_ERROR message instead. MTopCallback relies on
		// this when it compares getMsg() against that message to detect a missing error text.
		if(TextUtils.isEmpty(this.msg)){
			return ExceptionCode.UNKNOWN_ERROR.msg;
		}
		return this.msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public int getWhat() {
		return this.what;
	}

	public void setWhat(int what) {
		this.what = what;
	}

	public MtopBaseReturn getMtopBaseReturn() {
		return this.mtopBaseReturn;
	}

	public void setMtopBaseReturn(MtopBaseReturn mtopBaseReturn) {
		this.mtopBaseReturn = mtopBaseReturn;
	}

	/**
	 * 子类覆盖，负责解析返回数据
	 *
	 * @param data
	 * @return
	 */
	public boolean process(final Object data) {
		return false;
	}

	/**
	 * 子类覆盖时返回需要解析的类型，默认返回null
	 *
	 * @return
	 */
	public Class<?> clazzType() {
		return null;
	}
}
