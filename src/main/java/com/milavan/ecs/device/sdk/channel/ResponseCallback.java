/*
 * Callback taking one response datagram for an asynchronous request.
 */
package com.milavan.ecs.device.sdk.channel;

import com.milavan.ecs.sdk.export.ResponseDatagram;

public interface ResponseCallback {

    void onResponse(ResponseDatagram responseDatagram);
}
