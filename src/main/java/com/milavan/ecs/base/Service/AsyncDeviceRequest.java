/*
 * Runs a device request on the shared TaskManager and reports the response to a listener instead
 * of blocking the caller. doRequest wraps the request and message listener in a DeviceRequestTask,
 * submits it and attaches a Guava callback to the returned future. Success passes the result
 * through and failure passes null, so the listener is called once per request with either a
 * response or null.
 */
package com.milavan.ecs.base.Service;

import com.milavan.ecs.base.task.DeviceRequestTask;
import com.milavan.ecs.base.task.TaskManager;
import com.milavan.ecs.device.sdk.channel.MessageListener;
import com.milavan.ecs.device.sdk.util.LogUtil;
import com.milavan.ecs.sdk.export.RequestDatagram;
import com.milavan.ecs.sdk.export.ResponseDatagram;
import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;

import org.jetbrains.annotations.Nullable;

public class AsyncDeviceRequest {
    private static final String TAG = "AsyncDeviceRequest";
    /**
     * The shared TaskManager singleton, fetched once at construction.
     */
    private TaskManager taskManager = null;

    public interface DeviceResponseListener {
        void onResponse(ResponseDatagram responseDatagram);
    }

    public AsyncDeviceRequest() {
        super();
        taskManager = TaskManager.getInstance();
    }

    /**
     * Always returns true, because the outcome arrives only through responseListener.
     */
    public boolean doRequest(RequestDatagram requestDatagram, MessageListener messageListener, DeviceResponseListener responseListener) {
        DeviceRequestTask requestTask = new DeviceRequestTask(requestDatagram, messageListener);
        ListenableFuture<ResponseDatagram> listenableFuture = taskManager.submitDeviceRequestTask(requestTask);
        // directExecutor runs the callback on the thread that completes the future, so a slow
        // listener holds up that thread.
        Futures.addCallback(listenableFuture, new innerFutureCallback(requestDatagram, responseListener), MoreExecutors.directExecutor());
        return true;
    }

    /**
     * Keeps each call's listener so that concurrent requests answer their own caller.
     */
    private class innerFutureCallback implements FutureCallback<ResponseDatagram> {
        RequestDatagram requestDatagram = null;
        DeviceResponseListener listener = null;
        innerFutureCallback(RequestDatagram requestDatagram, DeviceResponseListener responseListener) {
            this.requestDatagram = requestDatagram;
            this.listener = responseListener;
        }

        @Override
        public void onSuccess(@Nullable ResponseDatagram result) {
            LogUtil.logD(TAG, "onSuccess");
            // A null result also reaches the listener, which then answers with its default reply.
            listener.onResponse(result);
        }

        @Override
        public void onFailure(Throwable t) {
            // A failed or timed-out handler is answered like one that returned nothing.
            LogUtil.logD(TAG, "onFailure " + t);
            listener.onResponse(null);
        }
    }
}
