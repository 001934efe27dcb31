package com.milavan.umbra.common.bridge.listener;

import com.milavan.umbra.common.bridge.pool.AsynEventException;

/**
 * Receives the stages of an asynchronous task, all on the main thread.
 */
public interface IUmbraListener<P, R> {

    String getUmbraKey();

    void onLoading(P param, int what);

    void beforeHandlerMessage(P param, int what);

    void onHandlerResult(P param, int what, R result);

    void onError(P param, int what, String message, AsynEventException e);
}
