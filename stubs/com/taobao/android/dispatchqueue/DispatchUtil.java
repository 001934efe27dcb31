/*
 * Stand-in for the DispatchQueue library: the queue of the calling thread (its Looper) and the
 * main queue.
 */
package com.taobao.android.dispatchqueue;

import android.os.Looper;

public class DispatchUtil {

    /** The queue of this thread, null off a Looper thread. */
    public static Queue getCurrentQueue() {
        Looper looper = Looper.myLooper();
        return looper == null ? null : new Queue(looper);
    }

    public static Queue getMainQueue() {
        return new Queue(Looper.getMainLooper());
    }

    public static boolean isMainQueue() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
