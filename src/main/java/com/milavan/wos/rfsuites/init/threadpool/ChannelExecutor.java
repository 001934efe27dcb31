/*
 * Lazily builds one process-wide scheduled pool of four threads and offers fixed-delay scheduling
 * plus a cancel helper. MyThreadFactory names the threads with the channel_thread_ prefix. Callers
 * keep the returned Future and pass it to cancel to stop a repeating task.
 */
package com.milavan.wos.rfsuites.init.threadpool;

import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * @Description: channel辅助线程池
 */
public class ChannelExecutor {

    private final static String THREAD_NAME_PREFIX = "channel_thread_";

    private ScheduledExecutorService mScheduleExecutor;

    /**
     * Volatile makes the double-checked locking in getInstance work, so other threads only ever
     * see a fully built instance.
     */
    private static volatile ChannelExecutor sInstance;

    public static ChannelExecutor getInstance() {
        if (sInstance == null) {
            synchronized (ChannelExecutor.class) {
                if (sInstance == null) {
                    sInstance = new ChannelExecutor();
                }
            }
        }
        return sInstance;
    }

    private ChannelExecutor() {
        mScheduleExecutor = Executors.newScheduledThreadPool(4, new MyThreadFactory(THREAD_NAME_PREFIX, Thread.NORM_PRIORITY));
    }

    public Future<?> scheduleWithFixedDelay(Runnable r, long time, long period, TimeUnit unit ){
        return mScheduleExecutor.scheduleWithFixedDelay(r, time, period, unit);
    }

    public void cancel(Future<?> future){
        if(future != null && !future.isDone()){
            // Passing false lets a run already in progress finish and only stops later runs.
            future.cancel(false);
        }
    }
}
