/*
 * Lazily creates one shared instance that owns two cached thread pools, one for device requests
 * and one for device events, and offers a submit and a cancel for each. Submitting returns a
 * ListenableFuture from the matching pool.
 */
package com.milavan.ecs.base.task;

import com.milavan.ecs.base.constant.Constant;
import com.milavan.ecs.base.thread.ListenableThreadPool;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.Callable;

public class TaskManager {

    private static TaskManager instance;

    /**
     * synchronized makes the null check and the creation one step, so concurrent first callers
     * still share a single instance.
     */
    public static synchronized TaskManager getInstance() {
        if (null == instance) {
            instance = new TaskManager();
        }
        return instance;
    }

    private ListenableThreadPool deviceRequestThreadPool = null;
    private ListenableThreadPool deviceEventThreadPool = null;

    private TaskManager() {
        deviceRequestThreadPool = new ListenableThreadPool(Constant.DEVICE_REQUEST_THREAD_POOL_NAME);
        deviceEventThreadPool = new ListenableThreadPool(Constant.DEVICE_EVENT_THREAD_POOL_NAME);
    }

    public <T> ListenableFuture<T> submitDeviceRequestTask(Callable<T> callable) {
        return deviceRequestThreadPool.submit(callable);
    }

    /**
     * Returns false once the future has finished, failed or been cancelled; otherwise cancel(true)
     * interrupts the running task and true is returned without consulting cancel's own result.
     */
    public <T> boolean cancelDeviceRequestTask(ListenableFuture<T> future ) {
        if (future.isDone()) {
            return false;
        }
        future.cancel(true);
        return true;
    }

    public <T> ListenableFuture<T> submitDeviceEventTask(Callable<T> callable) {
        return deviceEventThreadPool.submit(callable);
    }

    /**
     * Same rule as cancelDeviceRequestTask; neither method checks which pool the future came from.
     */
    public <T> boolean cancelDeviceEventTask(ListenableFuture<T> future ) {
        if (future.isDone()) {
            return false;
        }
        future.cancel(true);
        return true;
    }
}
