/*
 * Callbacks for a connection succeeding or breaking, each given a ConnectionEvent.
 */
package com.milavan.ecs.device.sdk.channel;

public interface ConnectionStateListener {

    void onConnectBroken(ConnectionEvent event);

    void onConnectSuccess(ConnectionEvent event);

}
