/*
 * Groups status and config events apart from tag data, which implements RMessage directly.
 */
package com.milavan.rlab.rfid.collection.message.event;

import com.milavan.rlab.rfid.collection.message.RMessage;

public interface REvent extends RMessage {
}
