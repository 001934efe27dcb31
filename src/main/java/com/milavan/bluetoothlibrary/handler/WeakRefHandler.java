/*
 * Handler that forwards messages to a Callback it holds only through a WeakReference, so queued
 * messages do not keep the callback alive. Once the callback has been collected, messages are
 * logged and then dropped.
 */
package com.milavan.bluetoothlibrary.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.lang.ref.WeakReference;

public class WeakRefHandler extends Handler {

    private WeakReference<Callback> mWeakReference;

    /**
     * Uses the looper of the thread that calls this constructor.
     */
    public WeakRefHandler(Callback callback) {
        this.mWeakReference = new WeakReference<>(callback);
    }

    public WeakRefHandler(Callback callback, Looper looper) {
        super(looper);
        this.mWeakReference = new WeakReference<>(callback);
    }

    @Override
    public void handleMessage(Message msg) {
        // Logs every message, including those dropped because the callback is gone.
        Log.d("LibEpc", "weak" + mWeakReference + ":" + mWeakReference.get());
        if (mWeakReference != null && mWeakReference.get() != null)
            this.mWeakReference.get().handleMessage(msg);
    }
}
