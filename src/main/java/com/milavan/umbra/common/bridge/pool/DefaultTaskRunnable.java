package com.milavan.umbra.common.bridge.pool;

import com.milavan.umbra.common.util.Dlog;

/**
 * A runnable whose work is onExecute(type, param); a failure is logged, not thrown.
 */
public abstract class DefaultTaskRunnable implements Runnable {

    private final int type;
    private final Object param;

    public DefaultTaskRunnable() {
        this(0, null);
    }

    public DefaultTaskRunnable(int type, Object param) {
        this.type = type;
        this.param = param;
    }

    public abstract Object onExecute(int type, Object param) throws Throwable;

    @Override
    public void run() {
        try {
            onExecute(type, param);
        } catch (Throwable t) {
            Dlog.e("DefaultTaskRunnable", String.valueOf(t));
        }
    }
}
