package com.milavan.umbra.common.bridge;

import com.milavan.umbra.common.bridge.listener.IUmbraListener;
import com.milavan.umbra.common.bridge.pool.PoolTypeEnum;

/**
 * Runs one ISimpleTask on a worker pool and reports to the listener (which may be null) on the
 * main thread, as DefaultAsynModel does.
 */
public class SimpleAsynModel<P, R> extends DefaultAsynModel<P, R> {

    public interface ISimpleTask<P, R> {
        R onExecute(int what, P param) throws Throwable;
    }

    private final ISimpleTask<P, R> task;
    // Held strongly until the task has reported: callers often pass a listener nothing else keeps.
    private final IUmbraListener<P, R> listener;

    private SimpleAsynModel(IUmbraListener<P, R> listener, P param, PoolTypeEnum pool, ISimpleTask<P, R> task) {
        super(listener);
        this.task = task;
        this.listener = listener;
        setParam(param);
        setPool(pool);
    }

    @SuppressWarnings("unchecked")
    @Override
    public Object onExecute(int what, Object tag) throws Throwable {
        return task.onExecute(what, (P) tag);
    }

    public static <P, R> void doTask(int what, IUmbraListener listener, P param, ISimpleTask<P, R> task) {
        doTask(what, listener, param, PoolTypeEnum.POOL_PREFIX_NET, task);
    }

    @SuppressWarnings("unchecked")
    public static <P, R> void doTask(int what, IUmbraListener listener, P param, PoolTypeEnum pool, ISimpleTask<P, R> task) {
        new SimpleAsynModel<P, R>(listener, param, pool, task).submit(what);
    }
}
