package com.milavan.rlab.rfid;

import com.milavan.rlab.rfid.thing.ThingModel;

/**
 * RFIDreader 接口
 *
 */
public interface RFIDReader extends ThingModel, RFIDConfigChange, RFIDReaderStatus {
    /**
     * set inventory callback
     *
     * @param inventoryCallback 設置callback
     */
    void setInventoryCallback(InventoryCallback inventoryCallback);

    /**
     * reader init，need call before use the reader
     */
    void connect();

    /**
     * start reader inventory
     */
    void startInventory();

    /**
     * stop reader inventory
     */
    void stopInventory();

    /**
     * release reader resource
     */
    void release();
}
