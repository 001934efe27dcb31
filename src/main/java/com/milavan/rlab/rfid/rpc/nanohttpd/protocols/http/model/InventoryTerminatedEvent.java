/*
 * Has no fields, so an instance carries nothing beyond its type.
 */
package com.milavan.rlab.rfid.rpc.nanohttpd.protocols.http.model;

public class InventoryTerminatedEvent {
}
