package com.milavan.umbra.common.bridge.pool;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The worker pools: network tasks and hidden (background) tasks.
 */
public class UmbraTPoolManager {

    private static final ExecutorService NET_POOL = Executors.newFixedThreadPool(4, factory("umbra-net"));
    private static final ExecutorService HIDE_POOL = Executors.newFixedThreadPool(2, factory("umbra-hide"));

    private static ThreadFactory factory(final String name) {
        final AtomicInteger count = new AtomicInteger();
        return new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, name + "-" + count.incrementAndGet());
                t.setDaemon(true);
                return t;
            }
        };
    }

    public static Future<?> submit(PoolTypeEnum type, Runnable task) {
        return (type == PoolTypeEnum.POOL_PREFIX_HIDE ? HIDE_POOL : NET_POOL).submit(task);
    }

    public static Future<?> submitNetTask(Runnable task) {
        return NET_POOL.submit(task);
    }

    public static Future<?> submitHideTask(Runnable task) {
        return HIDE_POOL.submit(task);
    }
}
