package com.milavan.rlab.rfid.collection.processor;

import com.milavan.rlab.rfid.collection.message.RMessage;

/**
 * Handles one message; runs on a MessageCollection pool thread.
 */
public interface RProcessor {

    void process(RMessage message);
}
