/* Stand-in for the UHF reader SDK's tag read. */
package com.norrilin;

import java.util.Date;

public class TagReadData {
    private final String epcHex;
    private final int antenna;
    private final int rssi;

    public TagReadData(String epcHex, int antenna, int rssi) {
        this.epcHex = epcHex;
        this.antenna = antenna;
        this.rssi = rssi;
    }

    public TagReadData(byte[] epc, byte[] crc, byte[] pc, int antenna, int readCount, int rssi, int frequency,
                       Date time, int protocol) {
        this(Functional.bytes_Hexstr(epc), antenna, rssi);
    }

    public int RSSI() {
        return rssi;
    }

    public int Antenna() {
        return antenna;
    }

    public String EPCHexstr() {
        return epcHex;
    }
}
