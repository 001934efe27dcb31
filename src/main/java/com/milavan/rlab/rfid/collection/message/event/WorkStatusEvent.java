package com.milavan.rlab.rfid.collection.message.event;

import com.milavan.rlab.rfid.collection.message.RMessageCategory;
import com.milavan.rlab.rfid.model.WorkStatus;

/**
 * Reports the reader's work status; ReaderMonitorProcessor applies it to the monitor model.
 */
public class WorkStatusEvent implements REvent {

    private WorkStatus workStatus;

    public WorkStatusEvent(WorkStatus workStatus) {
        this.workStatus = workStatus;
    }

    public WorkStatus getWorkStatus() {
        return workStatus;
    }

    @Override
    public RMessageCategory getCategory() {
        return RMessageCategory.WorkStatusEvent;
    }
}
