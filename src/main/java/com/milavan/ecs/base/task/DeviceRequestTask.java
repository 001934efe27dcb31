/*
 * Wraps one request and a listener as a Callable, so a pool can run the listener's synchronous
 * handler off the caller's thread and hand its response back through the future.
 */
package com.milavan.ecs.base.task;

import com.milavan.ecs.device.sdk.channel.MessageListener;
import com.milavan.ecs.device.sdk.util.LogUtil;
import com.milavan.ecs.sdk.export.RequestDatagram;
import com.milavan.ecs.sdk.export.ResponseDatagram;

import java.util.concurrent.Callable;

public class DeviceRequestTask implements Callable {

    private RequestDatagram requestDatagram = null;
    private MessageListener mCommandListener = null;

    public DeviceRequestTask(RequestDatagram requestDatagram, MessageListener mCommandListener) {
        this.requestDatagram = requestDatagram;
        this.mCommandListener = mCommandListener;
    }

    @Override
    public Object call() throws Exception {
        LogUtil.logD("DeviceRequestTask", "onSyncReceiveRequest currentId: " + Thread.currentThread().getId());
        ResponseDatagram responseDatagram = null;
        // With no listener the task does not fail; it returns null, the same result as a listener
        // that answers null.
        if (mCommandListener != null) {
            responseDatagram = mCommandListener.onSyncReceiveRequest(requestDatagram);
        }
        return responseDatagram;
    }
}
