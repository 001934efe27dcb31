package com.milavan.rlab.rfid.collection.processor;

import com.milavan.rlab.rfid.model.RFIDMonitorModel;

/**
 * Receives the reader monitor summary, both when it changes and on a fixed schedule.
 */
public interface RMonitor {

    void monitorStatus(RFIDMonitorModel monitorModel);
}
