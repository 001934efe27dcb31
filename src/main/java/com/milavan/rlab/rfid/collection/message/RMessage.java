/*
 * Base type for every message passed through MessageCollection. Each message reports its category.
 */
package com.milavan.rlab.rfid.collection.message;

public interface RMessage {

    RMessageCategory getCategory();
}
