package com.milavan.umbra.common.bridge.helper;

import com.milavan.umbra.common.bridge.listener.IUmbraListener;

import java.lang.ref.WeakReference;

/**
 * Holds a listener weakly, so a pending callback does not keep a finished screen alive.
 */
public class UmbraAsynStub {

    private final WeakReference<IUmbraListener<?, ?>> listener;

    public UmbraAsynStub(IUmbraListener<?, ?> listener) {
        this.listener = new WeakReference<IUmbraListener<?, ?>>(listener);
    }

    public IUmbraListener getUmbraListener() {
        return listener.get();
    }
}
