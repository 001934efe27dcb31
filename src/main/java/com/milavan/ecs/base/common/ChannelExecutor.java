/*
 * Lazily builds one process-wide pool of maximum-priority threads named ecs_ch_ plus a counter,
 * guarded by double-checked locking on the class.
 */
package com.milavan.ecs.base.common;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ChannelExecutor {


    private static volatile ChannelExecutor sInstance;
    private volatile ThreadPoolExecutor mExecutor;

    private ChannelExecutor() {
        // Threads beyond the 10 core ones start only once the 100000-slot queue is full, and with
        // 50 threads busy and the queue full, new tasks are rejected.
        mExecutor = new ThreadPoolExecutor(10, 50, 60L, TimeUnit.SECONDS,
            new LinkedBlockingDeque<Runnable>(100000), new CustomizedThreadFactory(THREAD_NAME_PREFIX, Thread.MAX_PRIORITY));
    }


    public static ThreadPoolExecutor getExecutor() {
        if (sInstance == null) {
            synchronized (ChannelExecutor.class) {
                if (sInstance == null) {
                    sInstance = new ChannelExecutor();
                }
            }
        }
        return sInstance.mExecutor;
    }

    private static final String THREAD_NAME_PREFIX = "ecs_ch_";
}
