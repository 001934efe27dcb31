/*
 * Describes one remote interface call: the api name and version come from the constructor, and the
 * optional sid, token, ecode, expected return Type and cache and wua flags are set afterwards.
 * Request code gets a handler from requestHandler. validate rejects a call that lacks an api name
 * or version.
 */
package com.milavan.common.business.datamanager.remoteobject.mtop;

import com.milavan.common.business.datamanager.remoteobject.core.BaseHandler;
import com.milavan.common.business.datamanager.remoteobject.core.HasHandler;
import com.milavan.common.business.datamanager.remoteobject.mtopsdk.MtopSDKHandler;
import com.milavan.common.business.datamanager.remoteobject.util.StringUtil;

import java.lang.reflect.Type;

/**
 * MTOPInfo（对应一个MTOP接口）
 *
 */
public class MtopInfo implements HasHandler {
	
	/**
	 * Protected, so subclasses and same-package code set them; both take part in equals.
	 */
	protected boolean useSyetemEcode = false;
	protected boolean useSystemSid = false;

	/**
	 * MTOP接口名
	 */
	private String api;
	
	/**
	 * mtop的版本号
	 */
	private String version;
	
	/**
	 * sid
	 */
	private String sid;
	
	/**
	 * token
	 * */
	private String token;
	
	/**
	 * ecode
	 */
	private String ecode;
	
	/**
	 * 是否需要ecode
	 */
	private boolean needEcode;
	
	/**
	 * 返回值类型
	 */
	private Type returnClass;
	
	/**
	 * 是否缓存请求结果
	 */
	private boolean needCache;
	
	/**
	 * 是否使用wua
	 */
	private boolean useWua;
	
	/**
	 * No validation happens here; api and version may be null or blank until validate is called,
	 * and every other field keeps its default of null or false.
	 */
	public MtopInfo(String api, String version){
		this.api = api;
		this.version = version;
	}

	public String getApi() {
		return api;
	}

	public void setApi(String api) {
		this.api = api;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}
	
	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getEcode() {
		return ecode;
	}

	public void setEcode(String ecode) {
		this.ecode = ecode;
	}

	public boolean isNeedEcode() {
		return needEcode;
	}

	public void setNeedEcode(boolean needEcode) {
		this.needEcode = needEcode;
	}

	public Type getReturnClass() {
		return returnClass;
	}

	public void setReturnClass(Type returnClass) {
		this.returnClass = returnClass;
	}

	public boolean isNeedCache() {
		return needCache;
	}

	public void setNeedCache(boolean needCache) {
		this.needCache = needCache;
	}
	
	public boolean isUseWua() {
		return useWua;
	}

	public void setUseWua(boolean useWua) {
		this.useWua = useWua;
	}
	
	/**
	 * True only when both api and version are non-blank, as judged by StringUtil.isBlank.
	 */
	protected boolean validate() {
		return !(StringUtil.isBlank(api) || StringUtil.isBlank(version));
	}
	
	/**
	 * Compares the two system flags and needEcode, then api, version, sid, token, ecode and
	 * returnClass with null-aware equality. needCache and useWua do not take part, so two infos
	 * that differ only in those are equal.
	 */
	@Override
	public boolean equals(Object obj) {
		if(this == obj) {
			return true;
		}
		if(! (obj instanceof MtopInfo)) {
			return false;
		}
		MtopInfo o = (MtopInfo)obj;
		if(this.useSyetemEcode != o.useSyetemEcode) {
			return false;
		}
		if(this.useSystemSid != o.useSystemSid) {
			return false;
		}
		if(this.needEcode != o.needEcode) {
			return false;
		}
		if(this.api != null? !this.api.equals(o.api) : o.api != null) {
			return false;
		}
		if(this.version != null? !this.version.equals(o.version) : o.version != null) {
			return false;
		}
		if(this.sid != null? !this.sid.equals(o.sid) : o.sid != null) {
			return false;
		}
		if(this.token != null? !this.token.equals(o.token) : o.token != null) {
			return false;
		}
		if(this.ecode != null? !this.ecode.equals(o.ecode) : o.ecode != null) {
			return false;
		}
		if(this.returnClass != null? !this.returnClass.equals(o.returnClass) : o.returnClass != null) {
			return false;
		}
		return true;
	}

	/**
	 * Returns MtopSDKHandler.getMtopSDKDefault() for every instance unless a subclass overrides
	 * this method.
	 */
	@Override
	public BaseHandler requestHandler() {
		return MtopSDKHandler.getMtopSDKDefault();
	}
}
