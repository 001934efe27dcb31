/*
 * Empty marker type for the protocol settings accepted by IChannel.init.
 */
package com.milavan.ecs.device.sdk.channel;

public interface ProtocInitializer {
}
