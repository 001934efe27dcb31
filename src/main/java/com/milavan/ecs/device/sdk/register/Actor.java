/*
 * Roles a registering node can declare; Register's convenience request sends Device.
 */
package com.milavan.ecs.device.sdk.register;

/**
 * Register Actor
 */
public enum Actor {
    Leader,
    Follower,
    Observer,
    Device,
    Empty
}
