/*
 * Lazily creates one shared single-thread scheduled executor for MQTT connect work and returns
 * that same instance to every caller.
 */
package com.milavan.ecs.device.sdk.mqtt.threadpool;

import com.milavan.ecn.meta.threadpool.EcnThreadFactory;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ConnectThreadPool {

    private static final String THREAD_NAME_PREFIX = "mqtt_connect_";
    /**
     * Volatile, so a thread that skips the lock still sees the fully built executor.
     */
    private static volatile ScheduledThreadPoolExecutor scheduledThreadPoolExecutor = null;

    public static ScheduledExecutorService getScheduleExecutor() {
        // Double-checked locking: the lock is taken only while the executor is still null, and the
        // inner check stops two racing callers from each creating one.
        if (null == scheduledThreadPoolExecutor) {
            synchronized (ConnectThreadPool.class) {
                if (null == scheduledThreadPoolExecutor) {
                    scheduledThreadPoolExecutor = new ScheduledThreadPoolExecutor(1, new EcnThreadFactory(THREAD_NAME_PREFIX));
                    scheduledThreadPoolExecutor.setMaximumPoolSize(1);
                    scheduledThreadPoolExecutor.setKeepAliveTime(0, TimeUnit.SECONDS);
                }
            }
        }
        return scheduledThreadPoolExecutor;
    }

}
