/*
 * Lazily builds one shared thread pool on which MqttChannel parses arrived messages, resubscribes
 * and publishes RRPC replies, so that this work runs off Paho's callback threads.
 */
package com.milavan.ecs.device.sdk.mqtt;

import com.google.common.util.concurrent.ThreadFactoryBuilder;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class MessageArrivedExecutor {

    private volatile ThreadPoolExecutor mExecutor;
    private static volatile MessageArrivedExecutor sInstance;

    private MessageArrivedExecutor() {
        ThreadFactory namedThreadFactory = new ThreadFactoryBuilder()
                .setNameFormat("ecn_mqtt_msg_arv-%d").build();
        // Only two threads run until the 100000-slot queue fills; then the pool grows to four, and
        // past that AbortPolicy makes execute throw RejectedExecutionException.
        mExecutor = new ThreadPoolExecutor(2, 4,
                3600L, TimeUnit.SECONDS,
                new LinkedBlockingDeque<Runnable>(100000),
                namedThreadFactory, new ThreadPoolExecutor.AbortPolicy());
    }

    public static ThreadPoolExecutor getExecutor() {
        if (sInstance == null) {
            synchronized (MessageArrivedExecutor.class) {
                if (sInstance == null) {
                    sInstance = new MessageArrivedExecutor();
                }
            }
        }
        return sInstance.mExecutor;
    }

}
