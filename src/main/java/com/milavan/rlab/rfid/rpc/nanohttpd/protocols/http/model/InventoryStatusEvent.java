/*
 * Carries the reader's inventory state using the ReaderStatus state values; the field is named
 * inventoryStatus, but its accessors are getStatus and setStatus.
 */
package com.milavan.rlab.rfid.rpc.nanohttpd.protocols.http.model;

import java.io.Serializable;

/**
   * Inventory status
 **/
public class InventoryStatusEvent implements Serializable {
    private ReaderStatus.StatusEnum inventoryStatus = null;

    public ReaderStatus.StatusEnum getStatus() {
        return inventoryStatus;
    }

    public void setStatus(ReaderStatus.StatusEnum status) {
        this.inventoryStatus = status;
    }
}
