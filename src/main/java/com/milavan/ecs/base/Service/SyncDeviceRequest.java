/*
 * Blocking form of a device request: it submits an already built task to the shared TaskManager
 * and waits at most Constant.DEVICE_REQUEST_TIMEOUT seconds for the response.
 */
package com.milavan.ecs.base.Service;

import com.milavan.ecs.base.constant.Constant;
import com.milavan.ecs.base.task.DeviceRequestTask;
import com.milavan.ecs.base.task.TaskManager;
import com.milavan.ecs.sdk.export.RequestDatagram;
import com.milavan.ecs.sdk.export.ResponseDatagram;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class SyncDeviceRequest {
    private TaskManager taskManager = null;

    public SyncDeviceRequest() {
        super();
        taskManager = TaskManager.getInstance();
    }

    public ResponseDatagram doRequest(RequestDatagram requestDatagram, DeviceRequestTask requestTask) {
        ListenableFuture<ResponseDatagram> listenableFuture = taskManager.submitDeviceRequestTask(requestTask);
        ResponseDatagram responseDatagram = null;
        try {
            // A failure, timeout or interruption is only printed and leaves the result null, so
            // callers must treat null as no response.
            responseDatagram = listenableFuture.get(Constant.DEVICE_REQUEST_TIMEOUT.intValue(), TimeUnit.SECONDS);
        } catch (ExecutionException | TimeoutException | InterruptedException e) {
            e.printStackTrace();
        }
        return responseDatagram;
    }
}
