/*
 * Names each new thread with the given prefix plus a counter from 0, for example channel_thread_0
 * then channel_thread_1, and gives it the given priority.
 */
package com.milavan.wos.rfsuites.init.threadpool;

import java.util.concurrent.ThreadFactory;

/**
 * @Description: 线程工厂
 */
public class MyThreadFactory implements ThreadFactory {

    private String mThreadPrefix;

    private int mPriority;

    private int mCount;

    MyThreadFactory(String threadPrefix, int priority){
        mThreadPrefix = threadPrefix;
        mPriority = priority;
        mCount = 0;
    }

    @Override
    public Thread newThread(Runnable r) {
        Thread thread = new Thread(r, mThreadPrefix + mCount++);
        thread.setPriority(mPriority);
        return thread;
    }
}
