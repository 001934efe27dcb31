/*
 * Holds a decoded response: an api name, a version, a ret array of status strings and a typed data
 * payload. Each ret entry is read as "CODE::message", and a message may be split further on "||"
 * into a short msg and a description. Every reader returns null instead of throwing on missing or
 * out-of-range input.
 */
package com.milavan.common.business.datamanager.remoteobject.mtop;

import com.milavan.common.business.datamanager.remoteobject.util.StringUtil;

/**
 * Mtop返回时的基类
 *
 * @param <T>
 *            mtop返回的data数据域的类型
 */
public class MtopBaseReturn<T> {
	
	private String api;
	private String v;
	private String[] ret;
	private T data;

	public int retCount() {
		if (ret == null) {
			return 0;
		} else {
			return ret.length;
		}
	}

	/**
	 * An index outside 0..retCount()-1 or a blank entry gives null; otherwise the result is the
	 * text before the first "::", e.g. "SUCCESS::ok" gives "SUCCESS".
	 */
	public String getRetCodeAtIndex(int index) {
		if (index < 0 || index >= retCount()) {
			return null;
		} else {
			String retStr = ret[index];
			if (StringUtil.isNotBlank(retStr)) {
				String[] splitArr = retStr.split("::");
				if (splitArr.length > 0) {
					return splitArr[0];
				}
			}
		}
		return null;
	}

	public String getRetMessageAtIndex(int index) {
		if (index < 0 || index >= retCount()) {
			return null;
		} else {
			String retStr = ret[index];
			if (StringUtil.isNotBlank(retStr)) {
				// Limit 2 keeps any later "::" inside the message; "ERR::" yields an empty second
				// part, which the check below turns into null.
				String[] splitArr = retStr.split("::", 2);
				if (splitArr.length > 1 && splitArr[1].length() > 0) {
					return splitArr[1];
				}
			}
		}
		return null;
	}
	
	public static final String FAIL_CODE_PREFIX = "FAIL_BIZ_";
	public String getMsg() {
		String retCodeAtIndexZero = getRetCodeAtIndex(0);
		if(StringUtil.isNotBlank(retCodeAtIndexZero) && retCodeAtIndexZero.startsWith(FAIL_CODE_PREFIX)) {
			String retMesAtIndexZero = getRetMessageAtIndex(0);
			if(StringUtil.isNotBlank(retMesAtIndexZero)) {
				// Only FAIL_BIZ_ codes are split: "FAIL_BIZ_X::Sold out||Try later" gives msg
				// "Sold out" here and desc "Try later" in getDesc.
				String[] msgArr = retMesAtIndexZero.split("\\|\\|");
				if(msgArr != null && msgArr.length > 0) {
					return msgArr[0];
				}
			}
		}
		return null;
	}
	
	public String getDesc() {
		String retCodeAtIndexZero = getRetCodeAtIndex(0);
		if(StringUtil.isNotBlank(retCodeAtIndexZero) && retCodeAtIndexZero.startsWith(FAIL_CODE_PREFIX)) {
			String retMesAtIndexZero = getRetMessageAtIndex(0);
			if(StringUtil.isNotBlank(retMesAtIndexZero)) {
				String[] msgArr = retMesAtIndexZero.split("\\|\\|");
				if(msgArr != null && msgArr.length > 1) {
					return msgArr[1];
				}
			}
		}
		return null;
	}

	public String getApi() {
		return api;
	}

	public void setApi(String api) {
		this.api = api;
	}

	public String getV(){
		return v;
	}

	public void setV(String v){
		this.v = v;
	}

	public String[] getRet() {
		return ret;
	}

	public void setRet(String[] ret) {
		this.ret = ret;
	}

	public T getData() {
		return data;
	}

	public void setData(T data) {
		this.data = data;
	}

}
