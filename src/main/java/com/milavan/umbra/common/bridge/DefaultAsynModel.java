package com.milavan.umbra.common.bridge;

import android.os.Handler;
import android.os.Looper;

import com.milavan.umbra.common.bridge.helper.UmbraAsynStub;
import com.milavan.umbra.common.bridge.listener.IBaseVListener;
import com.milavan.umbra.common.bridge.listener.IUmbraListener;
import com.milavan.umbra.common.bridge.pool.AsynEventException;
import com.milavan.umbra.common.bridge.pool.PoolTypeEnum;
import com.milavan.umbra.common.bridge.pool.UmbraTPoolManager;

/**
 * A task run on a worker pool. onLoading is called before, then beforeHandlerMessage and
 * onHandlerResult (or onError) with the result, all on the main thread. The listener is held
 * weakly and may be null.
 */
public abstract class DefaultAsynModel<P, R> {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final UmbraAsynStub stub;
    private P param;
    private PoolTypeEnum pool = PoolTypeEnum.POOL_PREFIX_NET;

    public DefaultAsynModel(IUmbraListener<P, R> listener) {
        this.stub = new UmbraAsynStub(listener);
    }

    protected void setParam(P param) {
        this.param = param;
    }

    protected void setPool(PoolTypeEnum pool) {
        this.pool = pool;
    }

    public abstract Object onExecute(int what, Object tag) throws Throwable;

    @SuppressWarnings("unchecked")
    protected IUmbraListener<P, R> getListener() {
        return stub.getUmbraListener();
    }

    protected IBaseVListener getIBaseVListener() {
        Object l = stub.getUmbraListener();
        return l instanceof IBaseVListener ? (IBaseVListener) l : null;
    }

    public void submit(final int what) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                IUmbraListener<P, R> l = getListener();
                if (l != null) {
                    l.onLoading(param, what);
                }
            }
        });
        UmbraTPoolManager.submit(pool, new Runnable() {
            @Override
            public void run() {
                try {
                    final Object result = onExecute(what, param);
                    runOnMain(new Runnable() {
                        @SuppressWarnings("unchecked")
                        @Override
                        public void run() {
                            IUmbraListener<P, R> l = getListener();
                            if (l != null) {
                                l.beforeHandlerMessage(param, what);
                                l.onHandlerResult(param, what, (R) result);
                            }
                        }
                    });
                } catch (Throwable t) {
                    final AsynEventException e = t instanceof AsynEventException
                            ? (AsynEventException) t : new AsynEventException(-1, String.valueOf(t.getMessage()));
                    if (!(t instanceof AsynEventException)) {
                        e.initCause(t);
                    }
                    runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            IUmbraListener<P, R> l = getListener();
                            if (l != null) {
                                l.beforeHandlerMessage(param, what);
                                l.onError(param, what, e.getMessage(), e);
                            }
                        }
                    });
                }
            }
        });
    }

    private static void runOnMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            MAIN.post(r);
        }
    }
}
