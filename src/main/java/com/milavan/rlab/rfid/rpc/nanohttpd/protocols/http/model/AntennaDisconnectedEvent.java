/*
 * Carries the port number of an antenna reported as disconnected; it has the same single field as
 * AntennaConnectedEvent.
 */
package com.milavan.rlab.rfid.rpc.nanohttpd.protocols.http.model;

import java.io.Serializable;

public class AntennaDisconnectedEvent implements Serializable {
    private int antennaPort;

    /**
     * 天线CODE
     */
    public int getAntennaPort() {
        return antennaPort;
    }

    public void setAntennaPort(int antennaPort) {
        this.antennaPort = antennaPort;
    }
}
