/*
 * Lazily shares one scheduled pool of five normal-priority threads named conn_sch_ plus a counter,
 * created under double-checked locking.
 */
package com.milavan.ecs.base.common;

import java.util.concurrent.ScheduledThreadPoolExecutor;

public class ConnectExecutor {


    private static volatile ConnectExecutor sInstance;
    private ScheduledThreadPoolExecutor mExecutor;


    /**
     * Every construction makes its own pool, but getExecutor hands out only the pool of the first
     * instance it creates.
     */
    public ConnectExecutor() {
        mExecutor = new ScheduledThreadPoolExecutor(5, new CustomizedThreadFactory(PREFIX, Thread.NORM_PRIORITY));
    }


    public static ScheduledThreadPoolExecutor getExecutor() {
        if (sInstance == null) {
            synchronized (ConnectExecutor.class) {
                if (sInstance == null) {
                    sInstance = new ConnectExecutor();
                }
            }
        }
        return sInstance.mExecutor;
    }

    private static final String PREFIX = "conn_sch_";
}
