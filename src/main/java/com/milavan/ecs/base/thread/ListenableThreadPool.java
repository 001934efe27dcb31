/*
 * Wraps an executor with Guava's listening decorator so every submit returns a ListenableFuture
 * that accepts completion callbacks. The single-name constructor gives an unbounded cached pool;
 * the other gives a bounded ThreadPoolExecutor. TaskManager builds both of its pools with the
 * first.
 */
package com.milavan.ecs.base.thread;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.ListeningExecutorService;
import com.google.common.util.concurrent.MoreExecutors;
import com.google.common.util.concurrent.ThreadFactoryBuilder;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ListenableThreadPool {

    public ListeningExecutorService getExecutorService() {
        return listeningExecutorService;
    }

    private ListeningExecutorService listeningExecutorService = null;

    public ListenableThreadPool(String threadName) {
        ThreadFactory threadFactory = new ThreadFactoryBuilder()
                .setNameFormat(threadName)
                .build();
        listeningExecutorService = MoreExecutors.listeningDecorator(Executors.newCachedThreadPool(threadFactory));
    }

    /**
     * Work beyond maxPoolSize running threads plus blockingQueueSize queued tasks is rejected by
     * AbortPolicy, which throws from submit; keepAlive is counted in milliseconds.
     */
    public ListenableThreadPool(String threadName, Integer corePoolSize, Integer maxPoolSize, Integer keepAlive,
                                Integer blockingQueueSize) {
        ThreadFactory threadFactory =
                new ThreadFactoryBuilder()
                        .setNameFormat(threadName)
                        .build();
        ThreadPoolExecutor executor = new ThreadPoolExecutor(corePoolSize, maxPoolSize, keepAlive, TimeUnit.MILLISECONDS,
                new ArrayBlockingQueue<Runnable>(blockingQueueSize), threadFactory, new ThreadPoolExecutor.AbortPolicy());
        listeningExecutorService = MoreExecutors.listeningDecorator(executor);
    }

    /**
     * An exception thrown by the Callable surfaces through the returned future, not from this
     * call.
     */
    public <T> ListenableFuture<T> submit(Callable<T> callable) {
        return (null == listeningExecutorService) ? null : listeningExecutorService.submit(callable);
    }

}
