package com.milavan.rlab.rfid;

/**
 * inventory event callback
 *
 */
public interface InventoryCallback {
    /**
     * get an inventory tag event
     *
     * @param tag inventory result
     */
    void onTagReceived(EPCTag tag);

    /**
     * rfid reader status changed
     *
     * @param from old status
     * @param to   new status
     */
    void onStatusChanged(RFIDReaderStatus.Status from, RFIDReaderStatus.Status to);

    /**
     * rfid(hardware) inventory terminated
     */
    void onInventoryTerminated();

    /**
     * rfid antenna disconnected
     *
     * @param ant antenna index
     */
    void onAntennaDisconnected(int ant);

    /**
     * the rfid antenna connected
     *
     * @param ant antenna index
     */
    void onAntennaConnected(int ant);
}
