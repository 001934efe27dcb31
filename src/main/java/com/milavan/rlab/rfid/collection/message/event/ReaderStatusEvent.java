/*
 * Event carrying a reader status that is fixed at construction. ReaderStatusProcessor uses that
 * status to choose which annotated target methods to call.
 */
package com.milavan.rlab.rfid.collection.message.event;

import com.milavan.rlab.rfid.RFIDReaderStatus;
import com.milavan.rlab.rfid.collection.message.RMessageCategory;

public class ReaderStatusEvent implements REvent {

    private RFIDReaderStatus.Status status;

    public ReaderStatusEvent(RFIDReaderStatus.Status status) {
        this.status = status;
    }

    public RFIDReaderStatus.Status getStatus() {
        return status;
    }

    @Override
    public RMessageCategory getCategory() {
        return RMessageCategory.ReaderStatusEvent;
    }
}
