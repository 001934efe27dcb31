/*
 * Declares an empty interface with no members, so implementers must provide nothing.
 */
package com.milavan.rlab.rfid.thing;

public interface ThingAttribute {
}
