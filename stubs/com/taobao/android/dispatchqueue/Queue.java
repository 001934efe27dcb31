/*
 * Stand-in for the DispatchQueue library: a serial queue backed by an Android Looper.
 */
package com.taobao.android.dispatchqueue;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CountDownLatch;

public class Queue {
    final Looper looper;
    private final Handler handler;

    Queue(Looper looper) {
        this.looper = looper;
        this.handler = new Handler(looper);
    }

    public void async(Runnable runnable) {
        handler.post(runnable);
    }

    /** Runs the task on this queue and waits for it; inline when already on it. */
    public void sync(final Runnable runnable) {
        if (Looper.myLooper() == looper) {
            runnable.run();
            return;
        }
        final CountDownLatch done = new CountDownLatch(1);
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    runnable.run();
                } finally {
                    done.countDown();
                }
            }
        });
        try {
            done.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Queue && ((Queue) o).looper == looper;
    }

    @Override
    public int hashCode() {
        return looper.hashCode();
    }
}
