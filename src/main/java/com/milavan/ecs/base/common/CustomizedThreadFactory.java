/*
 * Names each new thread by a prefix plus a counter starting at zero and gives it a fixed priority,
 * and its package-private constructor limits creation to this package's executors.
 */
package com.milavan.ecs.base.common;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class CustomizedThreadFactory implements ThreadFactory {

    private AtomicInteger count = new AtomicInteger(0);
    private String mThreadPrefix;
    private int mPriority;


    CustomizedThreadFactory(String prefix, int priority) {
        this.mThreadPrefix = prefix;
        this.mPriority = priority;
    }

    @Override
    public Thread newThread(Runnable r) {
        Thread t = new Thread(r, mThreadPrefix + count.getAndIncrement());
        t.setPriority(mPriority);
        return t;
    }
}
