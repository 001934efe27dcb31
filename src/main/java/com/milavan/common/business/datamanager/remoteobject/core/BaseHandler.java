/*
 * Base for remote request handlers that registers every instance in a static name-keyed registry
 * and drives each request through a fixed pipeline. request() runs the optional PreValidate, then
 * preProcess. On success it reports REQUEST to the Monitor, files the context under its cancel key
 * in a static map shared by all handlers, and calls process; on failure it delivers onFailed on
 * the callback queue. cancel() drops a context from that map, and cancelAllByKey() walks every
 * context under one key and calls cancel on the handler that filed it.
 */
package com.milavan.common.business.datamanager.remoteobject.core;

import com.milavan.common.business.datamanager.remoteobject.exception.RemoteObjectException;
import com.milavan.common.business.datamanager.remoteobject.util.StringUtil;
import com.taobao.android.dispatchqueue.DispatchUtil;
import com.taobao.android.dispatchqueue.Queue;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 异步callback实现规则定义
 * 1、handler中定义queue, 保证callback处理在同一个queue上调用不出现异常
 */
public abstract class BaseHandler<I, P, C extends RemoteCallback> implements RemoteHandler<I, P, C> {
	/**
	 * Created lazily by the first constructor, so the static lookups below need at least one
	 * handler to have been built; a handler registered under an existing name replaces the earlier
	 * one.
	 */
	private static Map<String, RemoteHandler> ALL_HANDLER;
	private final String name;
    private PreValidate preValidate;
    private Queue callbackQueue;
    private Monitor monitor;

    /**
     * 设置callback 回调所在queue, 为null时使用默认queue
     * @param callbackQueue
     */
    public void setCallbackQueue(Queue callbackQueue) {
    	// A null argument is resolved to a default queue now, fixing the queue of the thread
    	// calling the setter, whereas leaving the field unset makes getCallbackQueue resolve the
    	// default anew on every call.
    	if (callbackQueue == null) {
    		callbackQueue = getDefaultCallbackQueue();
    	}
        this.callbackQueue = callbackQueue;
    }

    /**
     * 获取当前的callback queue
     */
    public Queue getCallbackQueue(){
        if (callbackQueue == null) {
        	return getDefaultCallbackQueue();
        } else {
        	return callbackQueue;
        }
    }

    /**
     * 设置数据校验对象
     * @param preValidate
     */
    public void setPreValidate(PreValidate preValidate) {
        this.preValidate = preValidate;
    }

    private Queue getDefaultCallbackQueue() {
        // Uses the dispatch queue of the calling thread, or the main queue when the calling thread
        // has none.
        Queue queue = DispatchUtil.getCurrentQueue();
        if (queue == null) {
            queue = DispatchUtil.getMainQueue();
        }
        return queue;
    }

    public PreValidate getPreValidate(){
        return preValidate;
    }

    /**
     * 获取当前监控
     */
    public Monitor getMonitor() {
        return monitor;
    }

    /**
     * 设置监控对象
     * @param monitor
     */
    public void setMonitor(Monitor monitor) {
        this.monitor = monitor;
    }

    protected BaseHandler(){
		// The key is the simple class name, so two instances of one class share a key and the
		// later one replaces the earlier in the registry.
		name = getClass().getSimpleName();
		synchronized (BaseHandler.class) {
			if (ALL_HANDLER == null) {
				ALL_HANDLER = new ConcurrentHashMap<String, RemoteHandler>();
			}
			ALL_HANDLER.put(name, this);
		}
	}
    
	public BaseHandler(String name){
		this.name = name;
		synchronized (BaseHandler.class) {
			if (ALL_HANDLER == null) {
				ALL_HANDLER = new ConcurrentHashMap<String, RemoteHandler>();
			}
			ALL_HANDLER.put(name, this);
		}
	}
	
	public static Set<RemoteHandler> getAllHandler() {
		// Returns a snapshot, so handlers registered or removed afterwards are not reflected in
		// the returned set.
		return Collections.unmodifiableSet(new HashSet<RemoteHandler>(ALL_HANDLER.values()));
	}
	
	public static RemoteHandler getHandlerByName(String name) {
		return ALL_HANDLER.get(name);
	}
	
	public static void removeHandlerByName(String name) {
		ALL_HANDLER.remove(name);
	}
	
	public static void removeHandler(BaseHandler handler) {
		ALL_HANDLER.remove(handler.name);
	}

	/**
	 * Maps a cancel key to the contexts currently filed under it; the inner sets are plain
	 * HashSets, so every access goes through the BaseHandler.class lock.
	 */
	private static Map<String, Set<RemoteContext>> CONTEXT_MAP;

	private void addContextToMap(RemoteContext context) {
		// Set even when the context has no cancel key, so the owning handler is always recorded on
		// the context.
		context.internalHandler = this;
		String cancelKey = context.getCancelKey();
		if (cancelKey != null) {
			synchronized (BaseHandler.class) {
				if (CONTEXT_MAP == null) {
					CONTEXT_MAP = new ConcurrentHashMap<String, Set<RemoteContext>>();
				}
				Set<RemoteContext> contexts = CONTEXT_MAP.get(cancelKey);
				if (contexts == null) {
					contexts = new HashSet<RemoteContext>(2);
					CONTEXT_MAP.put(cancelKey, contexts);
				}
				contexts.add(context);
			}
		}
	}

	protected void remoteContextFromMap(RemoteContext context) {
		String cancelKey = context.getCancelKey();
		if (cancelKey != null) {
			synchronized (BaseHandler.class) {
				if (CONTEXT_MAP != null) {
					Set<RemoteContext> contexts = CONTEXT_MAP.get(cancelKey);
					if (contexts != null) {
						contexts.remove(context);
						if (contexts.isEmpty()) {
							// Empty sets are dropped so the map only holds keys with at least one
							// filed context.
							CONTEXT_MAP.remove(cancelKey);
						}
					}
				}
			}
		}
	}

	@Override
	public void cancel(RemoteContext context) {
		remoteContextFromMap(context);
	}

	/**
	 * A null key does nothing. The class lock is held while each handler's cancel runs; Java
	 * monitors are reentrant, so remoteContextFromMap inside cancel can take the same lock again.
	 */
	public static void cancelAllByKey(String cancelKey){
		if (cancelKey != null) {
			synchronized (BaseHandler.class) {
				if (CONTEXT_MAP != null) {
					Set<RemoteContext> contexts = CONTEXT_MAP.get(cancelKey);
					if (contexts != null && !contexts.isEmpty()) {
						// cancel removes the context from the set, so iterate over a copy
						for (RemoteContext context : new HashSet<RemoteContext>(contexts)) {
							if (context.internalHandler != null) {
								context.internalHandler.cancel(context);
							}
						}
					}
				}
			}
		}
	}
	
	@Override 
	public void request(final RemoteContext<I, P, C> context) {
        // Read once into a local so the null check and the call see the same validator. When it
        // rejects, the request ends with no callback at all.
        PreValidate prevalidate = this.preValidate;
        if(prevalidate != null && !prevalidate.preValidate(this, context)){
            return;
        }

        if (preProcess(context)) {
        	try {
    			// Monitoring is skipped when there is no monitor, no type or a blank key, and a
    			// failure while monitoring is recorded on the context instead of stopping the
    			// request.
    			if (monitor != null && getMonitorType() != null) {
        			String monitorKey = getMonitorKey(context);
        			if (StringUtil.isNotBlank(monitorKey)) {
        				monitor.monitor(getMonitorType(), Monitor.State.REQUEST, monitorKey, context);
        			}
        		}
			} catch (Exception e) {
			    context.addErrorMessage(e);
			}
        	// Filed before process runs, so a cancelAllByKey issued while process is working can
        	// already reach this context.
        	addContextToMap(context);
        	process(context);
        } else {
		    final C callback = context.getCallback();
		    if(callback != null){
                // When already on the callback queue, onFailed runs synchronously; otherwise it is
                // posted to that queue. Either way the headers are null.
                if(getCallbackQueue().equals(DispatchUtil.getCurrentQueue())){
                    callback.onFailed(context, null, new RemoteObjectException("Parameter Error!"));
                } else {
                    getCallbackQueue().async(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailed(context, null, new RemoteObjectException("Parameter Error!"));
                        }
                    });
                }
            }
        }
    }

	public abstract Monitor.Type getMonitorType();

	public abstract String getMonitorKey(RemoteContext<I, P, C> context);

}
