/*
 * Creates threads for an executor, each named by the given prefix plus a per-factory counter
 * starting at zero, with other settings inherited from the creating thread.
 */
package com.milavan.ecn.meta.threadpool;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class EcnThreadFactory implements ThreadFactory {

    private final String prefix;
    private AtomicInteger count;

    public EcnThreadFactory(String prefix) {
        this.prefix = prefix;
        count = new AtomicInteger(0);
    }

    @Override
    public Thread newThread(Runnable r) {
        return new Thread(r, prefix + count.getAndIncrement());
    }
}
