/*
 * Contract for a handler: request is the entry point, preProcess decides whether process runs, and
 * cancel withdraws a context.
 */
package com.milavan.common.business.datamanager.remoteobject.core;

public interface RemoteHandler<I, P, C extends RemoteCallback> {
    
	/**
	 * In BaseHandler, false makes the callback receive a "Parameter Error!" failure instead of
	 * process running.
	 */
	boolean preProcess(RemoteContext<I, P, C> remoteContext);
	/**
	 * 核心业务（做接口调用）
	 */
	void process(RemoteContext<I, P, C> remoteContext);

	void request(RemoteContext<I, P, C> remoteContext);

	void cancel(RemoteContext<I, P, C> remoteContext);
	
}
