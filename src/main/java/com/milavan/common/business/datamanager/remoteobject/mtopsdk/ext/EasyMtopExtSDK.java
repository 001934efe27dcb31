/*
 * Builds EasyMtopSDK.Context objects around an MtopExtSDKHandler. A handler registered under the
 * given name is used when it has that type; otherwise the shared default handler is used.
 */
package com.milavan.common.business.datamanager.remoteobject.mtopsdk.ext;

import com.milavan.common.business.datamanager.remoteobject.core.BaseHandler;
import com.milavan.common.business.datamanager.remoteobject.core.RemoteHandler;
import com.milavan.common.business.datamanager.remoteobject.mtop.MtopRemoteCallback;
import com.milavan.common.business.datamanager.remoteobject.mtopsdk.EasyMtopSDK;
import com.milavan.common.business.datamanager.remoteobject.mtopsdk.MtopSDKInfo;

@SuppressWarnings("rawtypes")
public class EasyMtopExtSDK {
    public static EasyMtopSDK.Context get(String name) {
    	RemoteHandler handler = BaseHandler.getHandlerByName(name);
        // When no handler is registered under the name, or the one found has another type, the
        // lazily created default takes its place, so the cast below always succeeds.
        if (handler == null || !(handler instanceof MtopExtSDKHandler))
        	handler = MtopExtSDKHandler.getMtopExtSDKDefault();
        return get((MtopExtSDKHandler) handler);
    }
    
    public static EasyMtopSDK.Context get() {
        // The lookup key is the simple class name "MtopExtSDKHandler", so a handler registered
        // under that name is chosen over the default.
        return get(MtopExtSDKHandler.class.getSimpleName());
    }
    
    @SuppressWarnings({ "unchecked" })
	public static EasyMtopSDK.Context get(MtopExtSDKHandler<MtopSDKInfo, Object, MtopRemoteCallback> mtopSDKHandler) {
    	// Each call wraps the handler in a new Context.
    	return new EasyMtopSDK.Context(mtopSDKHandler);
    }
}
