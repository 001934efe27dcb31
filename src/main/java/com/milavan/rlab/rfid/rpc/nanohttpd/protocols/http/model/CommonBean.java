/*
 * Holds the common event switch for hostname. The setter returns this, so getDefaultSetting can
 * build and assign it in one expression.
 */
package com.milavan.rlab.rfid.rpc.nanohttpd.protocols.http.model;

import java.io.Serializable;

public class CommonBean implements Serializable {
    private InventorySetting.SwitchEnum hostname;

    public InventorySetting.SwitchEnum getHostname() {
        return hostname;
    }

    public CommonBean setHostname(InventorySetting.SwitchEnum hostname) {
        this.hostname = hostname;
        return this;
    }
}
