/*
 * Carries one remote request: its info, parameter, extra parameters, callback, user info, a
 * private copy of client info, accumulated errors and an optional cancel key. request() hands the
 * context to the handler supplied by the info object. BaseHandler records itself in
 * internalHandler so that cancelAllByKey can route a cancel back to it. Callbacks and handlers
 * append errors through addErrorMessage, and hasError reports whether any were added.
 */
package com.milavan.common.business.datamanager.remoteobject.core;

import com.milavan.common.business.datamanager.remoteobject.exception.RemoteObjectException;
import com.milavan.common.business.datamanager.remoteobject.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RemoteContext<I, P, C extends RemoteCallback> {

    private I info;
    private P parameter;
    private Map<String, Object> extraParameter = new HashMap<String, Object>();
    private C callback;
    private Map<String, Object> userInfo = new HashMap<String, Object>();
    private ClientInfo clientInfo;
    private List<RemoteObjectException> errors = new ArrayList<RemoteObjectException>(1);
    private String cancelKey;
    
    /**
     * Set by BaseHandler when the request is filed; cancelAllByKey skips contexts where it is
     * null.
     */
    protected BaseHandler internalHandler;
    protected Object internalRequest;
    
    public RemoteContext() {
    	// A copy, so later changes to the shared ClientInfo do not reach a context already built;
    	// the identifiers are copied, while the copy fetches its time lazily.
    	clientInfo = ClientInfo.getInstance().copy();
    }
    
    public void addErrorMessage(String msg) {
    	// Messages that StringUtil.isBlank rejects are ignored, so no empty error entry is
    	// recorded.
    	if(StringUtil.isBlank(msg)) {
    		return;
    	}
    	this.errors.add(new RemoteObjectException(msg));
    }
    
    public void addErrorMessage(Exception e) {
        if(e == null){
            return;
        }
    	// A RemoteObjectException is stored as is and anything else is wrapped, so the list holds
    	// only RemoteObjectException entries.
    	if (e instanceof RemoteObjectException) {
    		this.errors.add((RemoteObjectException) e);
		} else {
			this.errors.add(new RemoteObjectException(e));
		}
    }
    
    public boolean hasError() {
        return !errors.isEmpty();
    }
    
    public void request() {
    	// Nothing happens, and no callback fires, when the info does not implement HasHandler or
    	// returns no handler.
    	if (info != null && info instanceof HasHandler) {
			BaseHandler handler = ((HasHandler) info).requestHandler();
			if (handler != null) {
				handler.request(this);
			}
		}    	
    }
	public C getCallback() {
		return callback;
	}
	public void setCallback(C callback) {
		this.callback = callback;
	}
	public String getCancelKey() {
		return cancelKey;
	}
	public void setCancelKey(String cancelKey) {
		this.cancelKey = cancelKey;
	}
	public ClientInfo getClientInfo() {
		return clientInfo;
	}
	public void setClientInfo(ClientInfo clientInfo) {
		this.clientInfo = clientInfo;
	}
	public List<RemoteObjectException> getErrors() {
		return errors;
	}
	public void setErrors(List<RemoteObjectException> errors) {
		this.errors = errors;
	}
	public Map<String, Object> getExtraParameter() {
		return extraParameter;
	}
	public void setExtraParameter(Map<String, Object> extraParameter) {
		this.extraParameter = extraParameter;
	}
	public I getInfo() {
		return info;
	}
	public void setInfo(I info) {
		this.info = info;
	}
	public BaseHandler getInternalHandler() {
		return internalHandler;
	}
	public void setInternalHandler(BaseHandler internalHandler) {
		this.internalHandler = internalHandler;
	}
	public Object getInternalRequest() {
		return internalRequest;
	}
	public void setInternalRequest(Object internalRequest) {
		this.internalRequest = internalRequest;
	}
	public P getParameter() {
		return parameter;
	}
	public void setParameter(P parameter) {
		this.parameter = parameter;
	}
	public Map<String, Object> getUserInfo() {
		return userInfo;
	}
	public void setUserInfo(Map<String, Object> userInfo) {
		this.userInfo = userInfo;
	}

}
