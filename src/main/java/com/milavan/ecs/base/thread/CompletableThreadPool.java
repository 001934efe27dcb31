/*
 * Wraps an executor in a CompletionService, so finished Callables can be collected in completion
 * order through the exposed service. One constructor builds an unbounded cached pool; the other
 * builds a bounded ThreadPoolExecutor with a fixed-size queue.
 */
package com.milavan.ecs.base.thread;

import com.google.common.util.concurrent.ThreadFactoryBuilder;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletionService;
import java.util.concurrent.ExecutorCompletionService;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class CompletableThreadPool {

    private CompletionService<Object> completionService = null;

    /**
     * The cached pool reuses idle threads and creates new ones with no upper bound.
     */
    public CompletableThreadPool(String threadName) {
        ThreadFactory threadFactory =
                new ThreadFactoryBuilder()
                        .setNameFormat(threadName)
                        .build();
        ExecutorService executor = Executors.newCachedThreadPool(threadFactory);
        completionService = new ExecutorCompletionService<Object>(executor);
    }

    /**
     * Tasks fill core threads first, then the queue of blockingQueueSize, then extra threads up to
     * maxPoolSize; beyond that AbortPolicy throws RejectedExecutionException from submit.
     * keepAlive is in milliseconds, so 500 lets extra idle threads exit after half a second.
     */
    public CompletableThreadPool(String threadName, Integer corePoolSize, Integer maxPoolSize, Integer keepAlive,
                       Integer blockingQueueSize) {
        ThreadFactory threadFactory =
                new ThreadFactoryBuilder()
                        .setNameFormat(threadName)
                        .build();
        ThreadPoolExecutor executor = new ThreadPoolExecutor(corePoolSize, maxPoolSize, keepAlive, TimeUnit.MILLISECONDS,
                new ArrayBlockingQueue<Runnable>(blockingQueueSize), threadFactory, new ThreadPoolExecutor.AbortPolicy());
        completionService = new ExecutorCompletionService<Object>(executor);
    }

    /**
     * Finished futures also queue inside the completion service until someone takes or polls them.
     */
    public Future<Object> submit(Callable<Object> callable) {
        return (null == completionService) ? null : completionService.submit(callable);
    }

    /**
     * Returns the CompletionService itself, whose take or poll yields finished futures.
     */
    public CompletionService getExecutorService() {
        return this.completionService;
    }
}
